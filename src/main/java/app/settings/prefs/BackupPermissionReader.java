/*
 * Splits access to the Drive backup permission into a read-only view and an editor that adds the
 * write.
 */
package app.settings.prefs;

public interface BackupPermissionReader {
    boolean hasDriveBackupPermission();

    interface BackupPermissionEditor extends BackupPermissionReader {
        void setDriveBackupPermission(boolean hasPermission);
    }
}
