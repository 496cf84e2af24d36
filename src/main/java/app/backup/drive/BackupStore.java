package app.backup.drive;

import com.app.backup.data.BackupObject;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Used to manage data import and export
 * @param <T> - generic for BackupObject
 */
public interface BackupStore<T> {
    /**
     * @return stream of the exported backup objects
     */
    Observable<T> exportBackup();

    /**
     * @param backupObjectList - list of existed BackupObjects
     * @return emits the first object of the list once all objects are restored,
     * completes without a value for an empty list
     */
    Maybe<BackupObject> importBackup(List<T> backupObjectList);
}
