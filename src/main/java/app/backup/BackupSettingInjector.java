/*
 * Declares one method that injects dependencies into a BackupSettingActivity.
 */
package app.backup;

import com.app.backup.presentation.view.BackupSettingActivity;

public interface BackupSettingInjector {
    void injectActivity(BackupSettingActivity backupSettingActivity);
}
