/*
 * Stores the backup permission as a boolean in SharedPreferences under one fixed key.
 */
package com.app.backup.preferences;

import android.content.SharedPreferences;

public class SharedPreferencesBackupPermission  implements BackupPermissionReader.BackupPermissionWriter {

    private static final String KEY = "SOLNOTO_BACKUP_PERMISSION";
    private final SharedPreferences prefs;

    public SharedPreferencesBackupPermission(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean isPermitted() {
        // Until anything is stored, permission reads as false.
        return prefs.getBoolean(KEY,
                false);
    }

    @Override
    public void setPermitted(final boolean permitted) {
        // apply changes the in-memory value at once and writes to disk in the background, so
        // isPermitted sees the new value immediately.
        prefs.edit().putBoolean(KEY, permitted)
                .apply();
    }
}
