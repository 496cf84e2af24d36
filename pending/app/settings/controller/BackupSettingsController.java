/*
 * Passes the user's Drive backup choice straight to the injected DriveSettings. The controller
 * holds no state beyond that reference.
 */
package app.settings.controller;

import app.drive.DriveSettings;

public class BackupSettingsController {

    private final DriveSettings driveSettings;

    public BackupSettingsController(final DriveSettings driveSettings) {
        this.driveSettings = driveSettings;
    }

    public void setDriveBackupPermission(final boolean hasPermission) {
        driveSettings.setDriveBackupPermission(hasPermission);
    }
}
