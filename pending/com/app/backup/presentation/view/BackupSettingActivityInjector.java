package com.app.backup.presentation.view;

import com.app.backup.presentation.BackupContract;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets presenter and apiClient on the activity from their providers.
 */
public final class BackupSettingActivityInjector implements MembersInjector<BackupSettingActivity> {

    private final Provider<BackupContract.BackupPresenter> presenterProvider;
    private final Provider<GoogleApiClient> apiClientProvider;
    /**
     * While this is true, the provider null checks in the constructor never throw.
     */
    private static final boolean assertionsDisabled = true;
    
    public BackupSettingActivityInjector(Provider<BackupContract.BackupPresenter> presenterProvider, Provider<GoogleApiClient> apiClientProvider) {
        if (!assertionsDisabled && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
        if (!assertionsDisabled && apiClientProvider == null) {
            throw new AssertionError();
        }
        this.apiClientProvider = apiClientProvider;
    }

    public static MembersInjector<BackupSettingActivity> create(Provider<BackupContract.BackupPresenter> presenterProvider,
                                                                Provider<GoogleApiClient> apiClientProvider) {
        return new BackupSettingActivityInjector(presenterProvider, apiClientProvider);
    }

    @Override
    public void injectMembers(BackupSettingActivity backupSettingActivity) {
        // A null activity fails here, before either provider is asked for a value.
        if (backupSettingActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Presenter is set first, then apiClient. This runs from the activity's onCreate.
        backupSettingActivity.setPresenter(presenterProvider.get());
        backupSettingActivity.setApiClient(apiClientProvider.get());
    }
}
