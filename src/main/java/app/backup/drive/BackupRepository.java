/*
 * Adds to the access flow a stream of Local objects, a named save of Remote items, and a stream of
 * Remote values built from Local ones.
 */
package app.backup.drive;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface BackupRepository<Remote, Local> extends BackupFlow {
    Observable<Local> getBackupObjects();
    Completable saveTracks(List<Remote> localBackupObjects, String backupName);
    Observable<Remote> fromBackup(List<Local> localBackupObjects);
}
