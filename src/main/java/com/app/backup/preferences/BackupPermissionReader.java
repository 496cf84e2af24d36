/*
 * Reads whether backup is permitted; the nested writer adds setting that flag.
 */
package com.app.backup.preferences;

public interface BackupPermissionReader {

    boolean isPermitted();

    interface
    BackupPermissionWriter extends
            BackupPermissionReader{

        void setPermitted(boolean permitted);
    }
}
