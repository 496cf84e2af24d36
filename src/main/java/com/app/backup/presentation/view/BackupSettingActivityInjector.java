/*
 * Gives a BackupSettingActivity its presenter and result handler, taking both from Dagger
 * providers each time injectMembers runs. create builds an instance from the two providers, and
 * injectMembers calls the activity's two setters in turn.
 */
package com.app.backup.presentation.view;

import app.backup.drive.BackupFlow;

import backupcontract.BackupView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets presenter and resultHandler on the activity from their providers.
 */
public final class BackupSettingActivityInjector implements MembersInjector<BackupSettingActivity> {

    private final Provider<BackupView> presenterProvider;
    private final Provider<BackupFlow.BackupFlowCallback> resultHandlerProvider;
    /**
     * Because this is true, the constructor's null checks never run, and providers are stored
     * exactly as given.
     */
    private static final boolean assertionsDisabled = true;
    
    public BackupSettingActivityInjector(Provider<BackupView> presenterProvider, Provider<BackupFlow.BackupFlowCallback> resultHandlerProvider) {
        if (!assertionsDisabled && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
        if (!assertionsDisabled && resultHandlerProvider == null) {
            throw new AssertionError();
        }
        this.resultHandlerProvider = resultHandlerProvider;
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static MembersInjector<BackupSettingActivity> create(Provider<BackupView> presenterProvider,
                                                                Provider<BackupFlow.BackupFlowCallback> resultHandlerProvider) {
        return new BackupSettingActivityInjector(presenterProvider, resultHandlerProvider);
    }

    @Override
    public void injectMembers(BackupSettingActivity backupSettingActivity) {
        // A null activity is rejected before either provider is asked for a value.
        if (backupSettingActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Presenter is set first, then resultHandler. This runs from the activity's onCreate.
        backupSettingActivity.setPresenter(presenterProvider.get());
        backupSettingActivity.setResultHandler(resultHandlerProvider.get());
    }
}
