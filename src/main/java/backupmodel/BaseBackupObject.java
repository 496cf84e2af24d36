package backupmodel;

import java.util.Set;

/**
 * One backup stored in the cloud, named after the device that made it.
 */
public interface BaseBackupObject {

    String getName();

    /**
     * Marks such as backupsync.Constants.NO_SELECTION_TAG.
     */
    Set<String> getTags();
}
