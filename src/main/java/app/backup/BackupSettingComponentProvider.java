/*
 * Exposes an injector for the backup settings screen and takes a BackupManager dependency.
 */
package app.backup;

import db.BackupManager;

public interface BackupSettingComponentProvider {

    BackupSettingInjector getInjector();

    void bindDependencies(BackupManager backupManager);
}
