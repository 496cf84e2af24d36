package app.backup.drive;

import backupmodel.BackupObject;

import f70.h_2;
import f70.m_2;

import java.util.List;

/**
 * Used to manage data import and export
 * @param <T> - generic for BackupObject
 */
public interface BackupStore<T> {
    /**
     * @return stream of the exported backup objects
     */
    m_2<T> exportBackup();

    /**
     * @param backupObjectList - list of existed BackupObjects
     * @return emits the first object of the list once all objects are restored,
     * completes without a value for an empty list
     */
    h_2<BackupObject> importBackup(List<T> backupObjectList);
}
