package db

import android.app.Activity
import app.backup.drive.BackupStore
import app.backup.drive.DriveBackupService
import app.backup.drive.DriveServiceProvider
import app.backup.drive.LocalBackupStore
import app.core.TrackDatabase
import app.settings.prefs.BackupPermissionReader
import backupmodel.BackupSection
import backupmodel.BaseBackupObject
import backupmodel.TrackMapper
import backupsync.Constants
import com.app.App
import com.app.backup.data.BackupObject
import com.app.backup.presenter.BackupFolders
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Backs the user's data up; it runs only while the user has granted the backup permission.
 */
class BackupManager(private val settings: BackupPermissionReader) {

    fun isSyncEnabled(): Boolean = settings.hasDriveBackupPermission()

    /**
     * The cloud side of the backup: the account sign-in and the device folders in the app-data
     * folder. It also takes the sign-in result, so the backup screen hands that result to it.
     */
    val driveService: DriveBackupService by lazy { DriveBackupService() }

    private val localStore: BackupStore<BackupObject> by lazy {
        val context = App.getAppContext()
        LocalBackupStore(TrackDatabase.getInstance(context), TrackMapper(), context.contentResolver, DriveServiceProvider.create())
    }

    fun disableSync() {
        (settings as BackupPermissionReader.BackupPermissionEditor).setDriveBackupPermission(false)
    }

    /**
     * Signs in; without a signed-in account the activity starts the account picker.
     */
    fun authorize(activity: Activity?): Completable =
        driveService.requestBackupAccess(activity)
            .subscribeOn(AndroidSchedulers.mainThread())

    /**
     * The device folders found in the cloud; this device's own folder is tagged
     * NO_SELECTION_TAG.
     */
    fun getSections(): Single<List<BaseBackupObject>> =
        driveService.backupObjects
            .map<BaseBackupObject> { folder ->
                BackupSection(folder, if (folder.name == BackupFolders.deviceName) setOf(Constants.NO_SELECTION_TAG) else emptySet())
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Restores the backups of the chosen folders into the database. The list is read on
     * subscription, since the caller fills it only when the folders are chosen. Emits the first
     * restored object; completes empty when nothing was restored.
     */
    fun syncSections(sections: List<BaseBackupObject>): Observable<BackupObject> =
        Observable.defer {
            val folders = sections.filterIsInstance<BackupSection>().map { it.folder }
            driveService.fromBackup(folders)
                .toList()
                .flatMapMaybe { localStore.importBackup(it) }
                .toObservable()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Uploads the library (downloaded tracks, searches, history and playlists) into this device's
     * folder, then turns sync on.
     */
    fun saveData(): Completable =
        localStore.exportBackup()
            .toList()
            .flatMapCompletable { driveService.saveTracks(it, BackupFolders.deviceName) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                (settings as BackupPermissionReader.BackupPermissionEditor).setDriveBackupPermission(true)
            }
}
