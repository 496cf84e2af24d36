package com.app.services

import com.app.App
import db.BackupManager2

/**
 * Tells the backup that the saved tracks changed.
 */
class SyncManager private constructor() {

    fun notifyChanged() = BackupManager2(App.instance.getBackupManager()).dataChanged()

    companion object {
        private val instance = SyncManager()

        @JvmStatic
        fun getInstance(): SyncManager = instance
    }
}
