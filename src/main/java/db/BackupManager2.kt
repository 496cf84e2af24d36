package db

import com.app.App

/**
 * Asks the system backup service for a backup of the user's data after a change. Nothing is asked
 * while the user has not granted the backup permission that [source] reads.
 */
class BackupManager2(private val source: BackupManager) {

    fun backup() {
        if (source.isSyncEnabled()) {
            android.app.backup.BackupManager(App.getAppContext()).dataChanged()
        }
    }

    fun dataChanged() = backup()

    fun requestBackup() = backup()

    /** A queued download changes the saved tracks, so it is backed up like any other change. */
    fun onDownloadStarted() = backup()
}
