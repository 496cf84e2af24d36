package backupmodel;

import app.backup.model.FileRef;

import java.util.Set;

/**
 * One device's backup folder in the cloud, as offered for restoring.
 */
public class BackupSection implements BaseBackupObject {

    private final FileRef folder;
    private final Set<String> tags;

    public BackupSection(FileRef folder, Set<String> tags) {
        this.folder = folder;
        this.tags = tags;
    }

    public FileRef getFolder() {
        return folder;
    }

    @Override
    public String getName() {
        return folder.getName();
    }

    @Override
    public Set<String> getTags() {
        return tags;
    }
}
