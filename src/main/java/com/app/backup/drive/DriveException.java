package com.app.backup.drive;

import com.google.android.gms.common.ConnectionResult;

/**
 * The cloud storage could not be reached; the message is the step's error key
 * ("drive_api_connect") and the connection result tells why.
 */
public class DriveException extends Exception {

    private final ConnectionResult connectionResult;

    public DriveException(String message, ConnectionResult connectionResult) {
        super(message);
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
