/*
 * Builds the backup-permission chain: SharedPreferences are wrapped in a
 * SharedPrefsBackupPermissionStore, which serves as both editor and reader, and that reader is
 * handed to a new BackupManager.
 */
package app.di2

import android.content.SharedPreferences
import app.settings.prefs.BackupPermissionReader
import app.settings.prefs.BackupPermissionReader.BackupPermissionEditor
import app.settings.prefs.SharedPrefsBackupPermissionStore
import db.BackupManager

class SettingsModule {

    fun asSettings(settings: BackupPermissionEditor): BackupPermissionReader = settings

    fun wrapPreferences(preferences: SharedPreferences): BackupPermissionEditor =
        SharedPrefsBackupPermissionStore(preferences)

    fun createStore(settings: BackupPermissionReader): BackupManager =
        BackupManager(settings)
}
