/*
 * Stores the Drive backup permission as one boolean in SharedPreferences under a fixed key. Reads
 * return false until a value has been written.
 */
package app.settings.prefs;

import android.content.SharedPreferences;

public class SharedPrefsBackupPermissionStore implements BackupPermissionReader.BackupPermissionEditor {
    private final SharedPreferences prefs;

    public SharedPrefsBackupPermissionStore(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void setDriveBackupPermission(final boolean hasPermission) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs.edit().putBoolean("GOOGLE_DRIVE_BACKUP_PERMISSION", hasPermission).apply();
    }

    @Override
    public boolean hasDriveBackupPermission() {
        return prefs.getBoolean("GOOGLE_DRIVE_BACKUP_PERMISSION", false);
    }
}
