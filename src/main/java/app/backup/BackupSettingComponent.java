package app.backup;

import android.content.res.Resources;

import app.backup.drive.BackupFlow;
import app.backup2.BackupPresenter;

import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.backup.presentation.view.BackupSettingActivityInjector;

import db.BackupManager;

/**
 * Builds the backup settings screen's presenter on the bound BackupManager and hands it, with the
 * handler of the sign-in result, to the screen.
 */
public final class BackupSettingComponent implements BackupSettingComponentProvider, BackupSettingInjector {

    private final Resources resources;
    /**
     * Must be the object whose sign-in the BackupManager waits on, so the result reaches it.
     */
    private final BackupFlow.BackupFlowCallback resultHandler;
    private BackupManager backupManager;

    public BackupSettingComponent(Resources resources, BackupFlow.BackupFlowCallback resultHandler) {
        this.resources = resources;
        this.resultHandler = resultHandler;
    }

    @Override
    public BackupSettingInjector getInjector() {
        return this;
    }

    @Override
    public void bindDependencies(BackupManager backupManager) {
        this.backupManager = backupManager;
    }

    @Override
    public void injectActivity(BackupSettingActivity backupSettingActivity) {
        // The presenter reads the manager bound at the time it needs it.
        BackupSettingActivityInjector.create(
                () -> new BackupPresenter(() -> backupManager, resources),
                () -> resultHandler
        ).injectMembers(backupSettingActivity);
    }
}
