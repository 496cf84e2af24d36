/*
 * Fills an App instance's dependencies by calling fifteen setters with values drawn from fifteen
 * providers supplied once at construction. The static create method and the constructor take the
 * providers in the same fixed order and store each in its own final field, which injectMembers
 * later reads. Eleven setters receive the current result of the provider's get(), while four
 * receive DoubleCheck.b applied to the provider itself. The providers are kept for the injector's
 * lifetime, so one injector can fill any number of App instances.
 */
package com.app;

import com.app.ad.core.AdContract;
import com.app.ad.data.config.AdSettings;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.TimedAnalyticsLogger;
import com.app.api.token.TokenProvider;
import com.app.backup.GoogleDriveBackupManager;
import com.app.constraints.ActivityTracker;
import com.app.constraints.cache.RuleValues;
import com.app.constraints.filters.CompositeFilter;
import com.app.network.state.NetworkStateDispatcher;
import com.app.player.TracerouteManager;
import com.app.services.downloader.store.UpdateListener;
import com.app.settings.store.WarningStoreReader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector<App> {

    private final Provider<WarningStoreReader> settingsProvider;
    private final Provider<AdSettings> adCacheProvider;
    private final Provider<AdContract.Presenter> adLoaderProvider;
    private final Provider<TracerouteManager> playerProvider;
    private final Provider<GoogleDriveBackupManager> backupProvider;
    private final Provider<CompositeFilter> ruleProvider;
    /**
     * Three providers share the type Provider<UpdateListener>, so only argument position tells
     * them apart; swapping two of them in a call to the constructor or create still compiles but
     * hands the wrong listener to setDownloader, setDownloadQueue or setDownloadStore.
     */
    private final Provider<UpdateListener> downloaderProvider;
    private final Provider<UpdateListener> downloadQueueProvider;
    private final Provider<UpdateListener> downloadStoreProvider;
    private final Provider<RuleValues<String>> ruleValueProvider;
    private final Provider<ActivityTracker> constraintProvider;
    private final Provider<NetworkStateDispatcher> networkStateProvider;
    private final Provider<TokenProvider> tokenProvider;
    private final Provider<AnalyticsLogger> eventLoggerProvider;
    private final Provider<TimedAnalyticsLogger> infoProvider;

    /**
     * Parameter order here must match the field each one is stored in and the order in which
     * create passes them.
     */
    public AppMembersInjector(Provider<WarningStoreReader> settingsProvider,
            Provider<AdSettings> adCacheProvider,
            Provider<AdContract.Presenter> adLoaderProvider,
            Provider<TracerouteManager> playerProvider,
            Provider<GoogleDriveBackupManager> backupProvider,
            Provider<CompositeFilter> ruleProvider,
            Provider<UpdateListener> downloaderProvider,
            Provider<UpdateListener> downloadQueueProvider,
            Provider<UpdateListener> downloadStoreProvider,
            Provider<RuleValues<String>> ruleValueProvider,
            Provider<ActivityTracker> constraintProvider,
            Provider<NetworkStateDispatcher> networkStateProvider,
            Provider<TokenProvider> tokenProvider,
            Provider<AnalyticsLogger> eventLoggerProvider,
            Provider<TimedAnalyticsLogger> infoProvider) {

        // Each assert checks only when the JVM runs with assertions enabled; with them off, a null
        // provider is stored without complaint and the failure shows up later as a
        // NullPointerException when injectMembers calls into it.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert adCacheProvider != null;
        this.adCacheProvider = adCacheProvider;
        assert adLoaderProvider != null;
        this.adLoaderProvider = adLoaderProvider;
        assert playerProvider != null;
        this.playerProvider = playerProvider;
        assert backupProvider != null;
        this.backupProvider = backupProvider;
        assert ruleProvider != null;
        this.ruleProvider = ruleProvider;
        assert downloaderProvider != null;
        this.downloaderProvider = downloaderProvider;
        assert downloadQueueProvider != null;
        this.downloadQueueProvider = downloadQueueProvider;
        assert downloadStoreProvider != null;
        this.downloadStoreProvider = downloadStoreProvider;
        assert ruleValueProvider != null;
        this.ruleValueProvider = ruleValueProvider;
        assert constraintProvider != null;
        this.constraintProvider = constraintProvider;
        assert networkStateProvider != null;
        this.networkStateProvider = networkStateProvider;
        assert tokenProvider != null;
        this.tokenProvider = tokenProvider;
        assert eventLoggerProvider != null;
        this.eventLoggerProvider = eventLoggerProvider;
        assert infoProvider != null;
        this.infoProvider = infoProvider;
    }

    /**
     * Forwards all fifteen providers unchanged and in the same order to the constructor, returning
     * the injector typed as the MembersInjector interface.
     */
    public static MembersInjector<App> create(Provider<WarningStoreReader> settingsProvider,
            Provider<AdSettings> adCacheProvider,
            Provider<AdContract.Presenter> adLoaderProvider,
            Provider<TracerouteManager> playerProvider,
            Provider<GoogleDriveBackupManager> backupProvider,
            Provider<CompositeFilter> ruleProvider,
            Provider<UpdateListener> downloaderProvider,
            Provider<UpdateListener> downloadQueueProvider,
            Provider<UpdateListener> downloadStoreProvider,
            Provider<RuleValues<String>> ruleValueProvider,
            Provider<ActivityTracker> constraintProvider,
            Provider<NetworkStateDispatcher> networkStateProvider,
            Provider<TokenProvider> tokenProvider,
            Provider<AnalyticsLogger> eventLoggerProvider,
            Provider<TimedAnalyticsLogger> infoProvider) {
        return new AppMembersInjector(settingsProvider, adCacheProvider, adLoaderProvider, playerProvider, backupProvider, ruleProvider, downloaderProvider, downloadQueueProvider, downloadStoreProvider, ruleValueProvider, constraintProvider, networkStateProvider, tokenProvider, eventLoggerProvider, infoProvider);
    }

    @Override
    public void injectMembers(App instance) {
        // A null target is rejected before any provider is touched, so a failed call triggers no
        // get() on any provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Setters run top to bottom in this fixed order, and get() is called again on every
        // injectMembers call, so what each App receives depends on how each provider answers get()
        // at that moment.
        instance.setWarningStoreReader(settingsProvider.get());
        instance.setAdSettings(adCacheProvider.get());
        instance.setAdPresenter(adLoaderProvider.get());
        instance.setTracerouteManager(playerProvider.get());
        instance.setBackupManager(backupProvider.get());
        // Unlike the lines around them, these four setters are handed DoubleCheck.b of the
        // provider instead of a value from get(), so the parameter types of setCompositeFilter and
        // the three download setters must accept whatever DoubleCheck.b returns.
        instance.setCompositeFilter(DoubleCheck.b(ruleProvider));
        instance.setDownloader(DoubleCheck.b(downloaderProvider));
        instance.setDownloadQueue(DoubleCheck.b(downloadQueueProvider));
        instance.setDownloadStore(DoubleCheck.b(downloadStoreProvider));
        instance.setRuleValues(ruleValueProvider.get());
        instance.setActivityTracker(constraintProvider.get());
        instance.setNetworkStateDispatcher(networkStateProvider.get());
        instance.setTokenProvider(tokenProvider.get());
        instance.setAnalytics(eventLoggerProvider.get());
        instance.setTimedAnalytics(infoProvider.get());
    }

}
