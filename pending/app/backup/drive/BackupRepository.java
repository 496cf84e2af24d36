package app.backup.drive;

import f70.a_2;
import f70.m_2;

import java.util.List;

/**
 * Adds loading, saving and converting backups to the access request.
 */
public interface BackupRepository<Remote, Local> extends BackupFlow {
    m_2<Local> getBackupObjects();
    a_2 saveTracks(List<Remote> localBackupObjects, String backupName);
    m_2<Remote> fromBackup(List<Local> localBackupObjects);
}
