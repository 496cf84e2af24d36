/*
 * Holds the endpoint, recognition options, mode and enabled flag copied from
 * ConnectionSettingsData. The class has no setters, so from() is the only place these fields get
 * values.
 */
package speech.socket;

import android.net.Uri;

import lr.ConnectionSettings.ConnectionSettingsData;
import rr.RecognitionConfig;

public class ConnectionConfig {
    private Uri endpoint;
    private RecognitionConfig options;
    private int mode;
    private boolean enabled;


    public static ConnectionConfig from(ConnectionSettingsData connectionSettings) {
        ConnectionConfig config = new ConnectionConfig();
        // The endpoint is turned into a string and parsed again, so whatever type the settings
        // hold becomes an android Uri.
        config.endpoint = Uri.parse(connectionSettings.endpoint.toString());
        config.options = connectionSettings.options;
        config.mode = connectionSettings.mode;
        config.enabled = connectionSettings.enabled;
        return config;
    }

    public Uri getEndpoint() {
        return endpoint;
    }

    public int getMode() {
        return mode;
    }

    public RecognitionConfig getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
