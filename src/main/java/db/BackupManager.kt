package db

import app.settings.prefs.BackupPermissionReader

/**
 * Backs the user's data up; it runs only while the user has granted the backup permission.
 */
class BackupManager(private val settings: BackupPermissionReader) {

    fun isSyncEnabled(): Boolean = settings.hasDriveBackupPermission()
}
