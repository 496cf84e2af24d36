package com.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import ui.contracts.AdsPresenter;

import app.ads.config.ConfigLevel;

import playback.AnalyticsLogger;
import analytics.DeviceInfoProvider;
import analytics.EventParamsProvider;

import animation.AnimationResources;

import app.settings3.AppSettings;

import auth.AuthSession;

import app.backup.BackupSettingComponentProvider;

import com.app.tools.DeviceActionReceiver;
import com.google.gson.GsonBuilder;
import com.p74.player.R;

import app.di.component.AppComponent;
import app.di.component.AppComponent2;
import app.di.component.AppComponentProvider;

import config.ConfigurationProvider;
import config.CoreConfiguration;
import config.ModuleConfiguration;

import constraints.TrackConstraintHelper;

import app.core.AppPreferences;
import app.core.NetworkConnectionRepository;
import core.NetworkConnectionRepositoryImpl;
import app.core.TrackDatabase;

import app.common.StringEncrypter;
import crypto.StringEncrypterImpl;

import db.BackupManager;

import events.EndpointConfig;
import events.EventQueue;

import app.settings3.FeatureFlags;

import app.foreground.ForegroundMonitor;

import globalid.GlobalIdStore;

import holder.ComponentHolder;

import app.fragment.host.ActivityHolder;
import app.fragment.host.ActivityTracker;

import http.RequestMethod;

import app.playback.GlobalIdProvider;

import javax.inject.Provider;

import app.component.AppComponentHolder;
import app.component.AppComponentHolderImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.PlaylistRepository;

import app.lyrics.ContextLyricsStore;
import app.lyrics.LyricsStore;

import memory.MemoryConfiguration;

import module.AppModule;

import net.solnoto.feature.music_set.api.MusicSet;

import network.NetworkStateNotifier;

import playback.TrackPlayer;

import app.player.di.PlayerComponent;
import app.player.di.PlayerComponentProvider;

import playlists.PlaylistContentInteractor;

import player.playback.PlaybackModeStore;

import repeat.RepeatMode;

import reports.CrashConfiguration;
import reports.ReportConfiguration;

import sampling.SamplingConfiguration;

import search.SearchRepository;
import search.TypedSearchRepository;

import sessions.SessionManager;

import startup.LifecycleLogger;
import startup.StartupHelper;

import stats.StatsConfiguration;

import storage.StorageConfiguration;

import time.TimeKeeper;

import app.timing.TimestampStore;

import tokens.TokenContentRegistrar;
import tokens.TokenRegistrarProvider;

import analytics.TrackerInitializer;

import utils.RecentQueries;
import utils.Utils;

import app.worker.MapWorkerFactory;
import android.content.SharedPreferences;
import app.di.factory.ForegroundMonitorFactory;
import app.session.UuidProvider;
import dagger.internal.DoubleCheck;
import provider.AppProvider;
import app.di.component.DaggerAppComponent;
import com.app.technicalsupport.di.TechSupportComponent;
import app.di.factory.AppFactory;
import app.di.factory.AppModule2;
import app.di2.SettingsModule;
import app.di.factory.ContentResolverFactory;
import app.di.factory.ContextFactory;
import app.di.factory.AppInfoFactory;
import app.di.factory.UriMatcherSourceFactory;
import app.di.factory.AuthSessionFactory;
import app.token.cache.TokenCacheStore;
import auth.UriMatcherSource;
import crypto.StringEncrypterImpl;
import net.solnoto.zlogger.EventLogger;
import tokens.TokenModule;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;

/**
 * Base application class for the app.
 * Provides singleton instance and initializes app-wide components and lifecycle callbacks.
 */
public class App extends MainApp implements TokenRegistrarProvider, AppComponentProvider, PlayerComponentProvider, GlobalIdProvider, Configuration.Provider, ConfigurationProvider {

    /**
     * Static, so one reference is shared across the whole process. It is null until assigned.
     */
    public static App instance;
    /**
     * Several field names do not match their types. This one yields AppSettings, statsProvider
     * yields AuthSession, and settingsHelper holds the network connection repository. Go by the
     * type, not the name.
     */
    private Provider<AppSettings> navigatorProvider;
    /**
     * Package-private, unlike the other fields, so other classes in com.app can read it directly.
     */
    Provider<TrackerInitializer> trackerProvider;
    private BackupSettingComponentProvider cacheManager;
    private AdsPresenter adsPresenter;
    private AppComponentHolder injector;
    /**
     * These three fields share the type Provider<TrackPlayer>, so only the field name tells them
     * apart. Swapping them still compiles.
     */
    private Provider<TrackPlayer> playerProvider;
    private Provider<TrackPlayer> playlistPlayerProvider;
    private Provider<TrackPlayer> queuePlayerProvider;
    /**
     * Typed as the implementation rather than the NetworkConnectionRepository interface, so
     * members that exist only on NetworkConnectionRepositoryImpl stay reachable.
     */
    private NetworkConnectionRepositoryImpl settingsHelper;
    private Provider<PlaylistContentInteractor> rfProvider;
    private Provider<ForegroundMonitor> activityCallbacks;
    private Provider<AuthSession> statsProvider;
    private Provider<SessionManager> sessionProvider;
    private dataSourceHolderType dataSourceHolderPlaceholder;

    /**
     * The application context, set in onCreate.
     */
    public static Context appContext;

    private static final String PREFERENCES_NAME = "app";
    private static final String GLOBAL_ID_KEY = "global_id";

    private static final String RECENT_QUERIES_FILE = "recent_queries";

    private Provider<UriMatcherSource> uriMatcherProvider;
    private Provider<TokenCacheStore> tokenStoreProvider;
    private EventLogger analyticsLogger;
    private AnalyticsLogger analyticsClient;

    private Activity topActivity;
    private PlayerComponent playerComponent;
    private TechSupportComponent technicalSupport;
    private app.di.factory.AppModule appModule;
    private TrackConstraintHelper queueController;
    private BackupManager backupManager;

    private WifiManager.WifiLock wifiLock;
    private MapWorkerFactory workerFactory;

    public static App getInstance() {
        return instance;
    }

    public static App application() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        AppProvider.initialize(this);

        settingsHelper = new NetworkConnectionRepositoryImpl(this);

        appModule = new app.di.factory.AppModule(this);
        injector = new AppComponentHolderImpl();
        injector.setAppComponent(new DaggerAppComponent(new AppModule2()));
        appComponent = injector.getAppComponent();
        queueController = new TrackConstraintHelper();
        SettingsModule settingsModule = new SettingsModule();
        backupManager = settingsModule.createStore(settingsModule.asSettings(
                settingsModule.wrapPreferences(appModule.createSharedPreferences(this))));
        Provider<App> appProvider = AppFactory.create(appModule);
        Provider<Context> contextProvider = ContextFactory.create(appModule, appProvider);
        Provider<app.common.AppInfo> appInfoProvider = DoubleCheck.provider(AppInfoFactory.create(appModule));
        uriMatcherProvider = DoubleCheck.provider(UriMatcherSourceFactory.create(appModule, appInfoProvider));
        statsProvider = DoubleCheck.provider(AuthSessionFactory.create(appModule,
                ContentResolverFactory.create(appModule, contextProvider), uriMatcherProvider));
        TokenModule tokenModule = new TokenModule();
        tokenStoreProvider = DoubleCheck.provider(() -> tokenModule.provideTokenStorage(this,
                tokenModule.provideStringEncrypter(), appInfoProvider.get()));

        analyticsLogger = new EventLogger();
        // Track events go to the event log, one entry per event, named by its type.
        analyticsClient = event -> {
            Map<String, String> params = new HashMap<>();
            params.put("param", event.getData().toString());
            analyticsLogger.logEvent(event.getType().toString(), "TrackEvent", params);
        };
        activityCallbacks = DoubleCheck.provider(ForegroundMonitorFactory.create(appModule));
        registerActivityLifecycleCallbacks(activityCallbacks.get());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "App:network");
        wifiLock.setReferenceCounted(false);
    }

    /**
     * The access token of the current session; empty when nobody is signed in.
     */
    public String getToken() {
        AuthSession session = statsProvider.get();
        return session.getToken().getAccessToken();
    }

    /**
     * Keeps Wi-Fi awake while a request runs.
     */
    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    public void releaseWifiLock() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Made once per installation and kept in the preferences.
     */
    @NonNull
    @Override
    public String getGlobalId() {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String globalId = preferences.getString(GLOBAL_ID_KEY, null);
        if (globalId == null) {
            globalId = UuidProvider.INSTANCE.generateUuid();
            preferences.edit().putString(GLOBAL_ID_KEY, globalId).apply();
        }
        return globalId;
    }

    /**
     * The application component the holder was given.
     */
    @NonNull
    @Override
    public AppComponent getAppComponent() {
        return injector.getAppComponent();
    }

    /**
     * The player screens are injected from the application component.
     */
    @NonNull
    @Override
    public PlayerComponent getPlayerComponent() {
        // Built on first use, from the application's graph.
        if (playerComponent == null) {
            playerComponent = app.player.di.PlayerComponentFactory.create(this);
        }
        return playerComponent;
    }

    /**
     * Fills a token content provider's store and URI matcher from the application's graph.
     */
    @NonNull
    @Override
    public TokenContentRegistrar getRegistrar() {
        return contentProvider -> {
            contentProvider.setTokenStore(tokenStoreProvider);
            contentProvider.setUriMatcher(uriMatcherProvider);
        };
    }

    /**
     * The session whose tokens the requests carry.
     */
    public AuthSession getTokenDataSource() {
        return statsProvider.get();
    }

    public AnalyticsLogger getAnalyticsClient() {
        return analyticsClient;
    }

    public EventLogger getAnalyticsLogger() {
        return analyticsLogger;
    }

    /**
     * The search queries that versions before the search_history table kept in a file, one a
     * line; empty when there is no such file.
     */
    public List<String> getRecentQueries() {
        File file = new File(getFilesDir(), RECENT_QUERIES_FILE);
        if (!file.exists()) {
            return Collections.emptyList();
        }
        List<String> queries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                queries.add(line);
            }
        } catch (IOException e) {
            Log.e("App", "recent queries", e);
        }
        return queries;
    }

    /** The file of those recent queries, for the data export. */
    public String getQueryPath() {
        return new File(getFilesDir(), RECENT_QUERIES_FILE).getAbsolutePath();
    }

    public void deleteQueriesFile() {
        new File(getFilesDir(), RECENT_QUERIES_FILE).delete();
    }

    /**
     * The resumed screen, set by BaseActivity; null while none is in front.
     */
    @Nullable
    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(@Nullable Activity topActivity) {
        this.topActivity = topActivity;
    }

    public app.di.factory.AppModule appModule() {
        return appModule;
    }

    /**
     * One helper checks the constraints of every track the screens queue.
     */
    public TrackConstraintHelper queueController() {
        return queueController;
    }

    /**
     * The same helper as queueController, under the name the player screen reads it by.
     */
    public TrackConstraintHelper getTrackConstraintHelper() {
        return queueController;
    }

    public BackupManager backupManager() {
        return backupManager;
    }

    /**
     * The ads presenter, built by the ads graph on first use: banners and native ads through the
     * ads manager, interstitials through the timed, prioritized interstitial loader. Ads follow the
     * purchase state, so there is none (null) while there is no billing manager.
     */
    @Nullable
    public AdsPresenter adsPresenter() {
        if (adsPresenter == null) {
            app.billing.BillingManager billingManager = appModule.playlistHelper();
            if (billingManager == null) {
                return null;
            }
            SharedPreferences preferences = appModule.createSharedPreferences(this);
            app.ads.di.AdsNetworkModule networkModule = new app.ads.di.AdsNetworkModule();
            app.ads.di.AdsRepositoryModule repositoryModule = new app.ads.di.AdsRepositoryModule();
            app.ads.di.AppodealModule appodealModule = new app.ads.di.AppodealModule();

            AppSettings settings = networkModule.provideAdPreferences(preferences);
            app.settings3.CookieStore cookies = networkModule.provideCookieSettings(preferences);
            okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
            ui.contracts.AdsApi adsApi = networkModule.provideAdApiClient(() -> httpClient);
            app.common.AppInfo appInfo = AppInfoFactory.provideModel(appModule);
            app.ads.appodeal.AppodealConfig appodealConfig =
                    appodealModule.provideAppodealConfig(settings, networkModule.provideResources(this));
            app.settings3.TypeConfigSource networkNames =
                    appodealModule.provideAdsNetworkPreferences(networkModule.provideAdPriority(settings));

            app.ads.banner.BannerRepository banners = repositoryModule.provideBannerRepository(
                    repositoryModule.provideBannerPriorityQueue(
                            appodealModule.provideBannerSourcesMap(
                                    networkModule.provideHouseBannerSource(appInfo, adsApi, cookies),
                                    appodealModule.provideAppodealBannerSource(appodealConfig)),
                            networkNames));
            natives = repositoryModule.provideNativeRepository(
                    appodealModule.provideNativeDataSource(
                            appodealModule.provideAppodealNativeSource(appodealConfig, settings)),
                    repositoryModule.provideShowCounter());
            ui.contracts.AdsManager adsManager = repositoryModule.provideAdInteractor(banners, natives, settings);

            ads.interstitial.InterstitialLoader interstitialLoader = repositoryModule.provideInterstitialLoader(
                    repositoryModule.provideInterstitialRepository(
                            repositoryModule.provideInterstitialPriorityQueue(
                                    appodealModule.provideInterstitialSourcesMap(
                                            networkModule.provideHouseInterstitialSource(appInfo, adsApi, cookies),
                                            appodealModule.provideAppodealInterstitialSource(appodealConfig)),
                                    networkNames)));
            ads.interstitial.InterstitialLoader timedLoader = repositoryModule.provideTimedInterstitialLoader(
                    interstitialLoader, settings, appModule.createTimeKeeper(),
                    appModule.provideTimestampStore(appModule.provideAppTimeDataSource(preferences)));
            interstitialShower =
                    repositoryModule.provideInterstitialInteractor(timedLoader, settings);

            adsPresenter = new app.ads.di.AdsManagerModule().provideAdsManager(
                    (music.MusicServiceConnection) appModule.itemMapper(), billingManager,
                    appModule.createSubscriptionStateUseCase(this), appModule.provideCoroutineScope(this),
                    adsManager, interstitialShower);
        }
        return adsPresenter;
    }

    public synchronized TechSupportComponent getTechnicalSupport() {
        if (technicalSupport == null) {
            technicalSupport = new com.app.technicalsupport.di.TechSupportComponentImpl(this);
        }
        return technicalSupport;
    }

    public BackupSettingComponentProvider getCacheManager() {
        // The backup screen's component: its presenter works on the app's BackupManager, and the
        // sign-in result goes to the Drive service that the manager waits on.
        if (cacheManager == null) {
            cacheManager = new app.backup.BackupSettingComponent(getResources(), backupManager.getDriveService());
            cacheManager.bindDependencies(backupManager);
        }
        return cacheManager;
    }

    /**
     * The store that keeps the tracks: the track database.
     */
    public TrackDatabase getTrackStore() {
        return getTrackDatabase();
    }

    public TrackDatabase getTrackDatabase() {
        return TrackDatabase.getInstance(this);
    }

    public void setStatsProvider(Provider<AuthSession> statsProvider) {
        this.statsProvider = statsProvider;
    }

    public void setWorkerFactory(MapWorkerFactory workerFactory) {
        this.workerFactory = workerFactory;
    }

    /**
     * WorkManager builds its workers through the factory the graph hands in.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
    }

    /**
     * The settings handler that the older API tasks hand to ApiClientFactory: the network
     * connection repository created in onCreate.
     */
    public NetworkConnectionRepositoryImpl getSettingsHandler() {
        return settingsHelper;
    }

    private MusicSet pendingMusicSet;

    /**
     * A music set waiting to be shown (opened from outside the music-set list); null when none.
     */
    @Nullable
    public MusicSet getPendingMusicSet() {
        return pendingMusicSet;
    }

    public void setPendingMusicSet(@Nullable MusicSet pendingMusicSet) {
        this.pendingMusicSet = pendingMusicSet;
    }

    /**
     * The logger of the app's analytics events.
     */
    public EventLogger getEventLogger() {
        return analyticsLogger;
    }

    /**
     * The access token of the current session, as {@link #getToken()} gives it.
     */
    public String getAuthToken() {
        return getToken();
    }

    /**
     * The network connection repository that App keeps for the whole process.
     */
    public NetworkConnectionRepository getNetworkConnectionRepository() {
        return settingsHelper;
    }

    /**
     * The holder of the app component and the feature component built from it.
     */
    public AppComponentHolder getAppComponentHolder() {
        return injector;
    }

    /**
     * The same as getAppName, under the name the feedback report reads it by.
     */
    @Nullable
    public static String getDefaultAppName() {
        return getAppName();
    }

    /**
     * The package name of the store the app was installed from, or null when it was installed
     * some other way (for example from a file).
     */
    @Nullable
    public static String getAppName() {
        Context context = getAppContext();
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * The frame animations of the track items (buffering and playing).
     */
    public app.attrs.TrackAnimations trackAnimations() {
        return trackAnimations;
    }

    private final app.attrs.TrackAnimations trackAnimations = new app.attrs.TrackAnimations();

    private ic.PossessorsConstraintsRepository<String> possessorsConstraintsRepository;

    /**
     * The store of the possessor lists the remote config sends (such as the possessors allowed
     * to stream in the foreground), kept in the default preferences; made on first use.
     */
    public ic.PossessorsConstraintsRepository<String> getPossessorsConstraintsReadableRepository() {
        if (possessorsConstraintsRepository == null) {
            possessorsConstraintsRepository = new com.app.constraints.data.PossessorsConstraintsPreferences(
                    appModule.createSharedPreferences(this));
        }
        return possessorsConstraintsRepository;
    }
    private r8.RemoteConfig remoteConfig;
    private v6.PerformanceMonitoringService performanceMonitoringService;
    private final permissions.PermissionHelper permissionHelper = new permissions.PermissionHelper();

    /**
     * The server's options as the main screen reads them; made on first use over the options
     * endpoint, with the ad and app settings they carry written first and the result kept while
     * it is fresh.
     */
    public synchronized r8.RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new r8.RemoteConfig(createConfigLevel());
        }
        return remoteConfig;
    }

    public v6.PerformanceMonitoringReadableSettings getPerformanceMonitoringSettings() {
        return new v6.PerformanceMonitoringReadableSettings(getRemoteConfig());
    }

    public synchronized v6.PerformanceMonitoringService getPerformanceMonitoringService() {
        if (performanceMonitoringService == null) {
            performanceMonitoringService = new v6.PerformanceMonitoringService(this, getEventLogger());
        }
        return performanceMonitoringService;
    }

    /**
     * The main screen is up: the music service is connected from here on.
     */
    public void onMainActivityCreated() {
        appModule.itemMapper();
    }

    /**
     * Stops the music service, which ends playback and its notification.
     */
    public void closeApplication() {
        stopService(new android.content.Intent().setClassName(this, "com.app.data.MusicService"));
    }

    public permissions.PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public com.app.warningdialog.domain.WarningDialogInteractor getWarningDialogInteractor() {
        return new com.app.warningdialog.domain.WarningDialogInteractor(this);
    }

    public oa.UpdateDialogInteractor getUpdateDialogInteractor() {
        return new oa.UpdateDialogInteractor(this, getRemoteConfig());
    }

    /**
     * Whether the user is subscribed; null while the billing manager is not set up.
     */
    @Nullable
    public app.domain.interactors.BillingStatusChecker getBillingInteractor() {
        app.billing.BillingManager billingManager = appModule.playlistHelper();
        return billingManager == null ? null : new app.domain.interactors.BillingStatusChecker(billingManager);
    }

    public b4.SubscriptionOfferInteractor getSubscriptionInteractor() {
        return new b4.SubscriptionOfferInteractor(this);
    }

    public na.LocationUsabilityDialogAdConfig getLocationUsabilityDialogAdConfig() {
        return new na.LocationUsabilityDialogAdConfig(this);
    }

    public na.LocationUsabilityDialogSettings getLocationUsabilityDialogSettings() {
        return new na.LocationUsabilityDialogSettings(getRemoteConfig());
    }

    /**
     * The loaded server options that the start dialogs read; null until they are loaded, and no
     * start dialog is shown before.
     */
    @Nullable
    public s8.RemoteSettings getStartDialogSettings() {
        return getRemoteConfig().getSettings();
    }
    private na.ConnectionQualityMonitor connectionQualityMonitor;

    public synchronized na.ConnectionQualityMonitor getConnectionQualityMonitor() {
        if (connectionQualityMonitor == null) {
            connectionQualityMonitor = new na.ConnectionQualityMonitor(this, getEventLogger());
        }
        return connectionQualityMonitor;
    }

    /**
     * Opens the music set's screen (the main screen calls it for a set that a push message named).
     */
    public void openMusicSet(com.app.feed.model.MusicSetBean musicSetBean) {
        String image = musicSetBean.getDisplayImageUrl();
        MusicSet musicSet = new MusicSet(musicSetBean.getMusicSetId(), musicSetBean.getName(),
                musicSetBean.getTitle(), musicSetBean.getSmallImageUrl(), image, image, image, image,
                musicSetBean.isDisplayTitlePage(), musicSetBean.getTracksCount(), "", null);
        startActivity(new Intent(this, com.app.musicset_detail.RalraRenActivity.class)
                .putExtra("extra_musicsetbean", musicSet)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    private app.common.StringEncrypter singleValueStorageEncripter;

    /**
     * The encrypter of the stores that keep one value (such as the person info), the same
     * StringEncrypter the token store is made with; made on first use.
     */
    public synchronized app.common.StringEncrypter getSingleValueStorageEncripter() {
        if (singleValueStorageEncripter == null) {
            singleValueStorageEncripter = new TokenModule().provideStringEncrypter();
        }
        return singleValueStorageEncripter;
    }

    /**
     * The access token of the current session, as {@link #getToken()} gives it.
     */
    public String getSolnotoToken() {
        return getToken();
    }

    private app.personinfo.PersonInfoInteractor personInfoInteractor;

    /**
     * The signed-in person's info, kept in its encrypted store and refreshed from the server; made
     * on first use.
     */
    public synchronized app.personinfo.PersonInfoInteractor getPersonInfoInteractor() {
        if (personInfoInteractor == null) {
            personinfo.PersonInfoRepository repository = new personinfo.PersonInfoRepositoryImpl(
                    personinfo.PersonInfoStorage.Companion.getInstance(this),
                    new personinfo.PersonInfoWebService(api.ApiServiceProvider.INSTANCE.createApiService(this)));
            personInfoInteractor = new app.personinfo.PersonInfoInteractorImpl(repository,
                    new authdata.LocalAuthDataKeeper(getTokenDataSource(), repository),
                    new token.TokenRepository(getTokenDataSource()));
        }
        return personInfoInteractor;
    }

    private final playqueue.PlayQueueRepository playQueueRepository = new playqueue.PlayQueueRepository();

    /**
     * The play queue that the player and the play history share.
     */
    public playqueue.PlayQueueRepository getPlayQueueRepository() {
        return playQueueRepository;
    }

    /**
     * The play history in the track database.
     */
    public playhistory.PlayHistoryRepository getPlayHistoryRepository() {
        return new playhistory.PlayHistoryRepositoryImpl(new playhistory.PlayHistoryDataSource(
                new app.dao.PlayHistoryDao(getTrackDatabase()), playQueueRepository));
    }

    /**
     * The folder that downloads go to: the one picked in the settings, the shared Music directory
     * until then.
     */
    public String getStoragePath() {
        return AppPreferences.getCurrentPath(this);
    }

    /**
     * The app's own music folder, where downloads that may not leave the app are kept.
     */
    public String getMusicDirectoryPath() {
        java.io.File directory = getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC);
        return (directory != null ? directory : new java.io.File(getFilesDir(), "music")).getAbsolutePath();
    }

    /**
     * The start notices' store, under the name the older main screen reads it by.
     */
    public com.app.warningdialog.domain.WarningDialogInteractor getNoticeRepository() {
        return getWarningDialogInteractor();
    }

    /**
     * The subscription check of the premium offer, under the name the older main screen reads it by.
     */
    @Nullable
    public app.domain.interactors.BillingStatusChecker getPromoRepository() {
        return getBillingInteractor();
    }

    /**
     * When the premium offer was last made, under the name the older main screen reads it by.
     */
    public b4.SubscriptionOfferInteractor getPromoSettings() {
        return getSubscriptionInteractor();
    }

    /**
     * The connection to the music service; the older main screen shows its start dialogs once it
     * exists.
     */
    public app.playback.ItemMapper getPlayerManager() {
        return appModule.itemMapper();
    }


    /**
     * The one connectivity monitor of the app: the one the app component's network-state
     * observable listens to, so screens that add listeners share it.
     */
    public network.NetworkStateMonitor getNetworkStateMonitor() {
        return getAppComponent().networkStateObservable().getNetworkStateManager();
    }

    /**
     * The app-wide module, for the screens that ask for it as their component.
     */
    public app.di.factory.AppModule provideComponent() {
        return appModule();
    }

    /**
     * The native ads that the ads graph loads; null until adsPresenter builds the graph.
     */
    private app.ads.nativead.NativeAds.NativeRepository natives;

    /**
     * The native ads for the lists' ad rows.
     */
    public app.ads.nativead.NativeAdRepository adRepository() {
        adsPresenter();
        return new app.ads.nativead.NativeAdRepository(natives);
    }

    /**
     * Where the lists put their ad rows, as the server's options set it (nativeInitial and
     * nativeInterval).
     */
    public config.AdConfig adConfig() {
        final AppSettings settings = appModule.appSettings();
        return new config.AdConfig() {
            @Override
            public int initialPosition() {
                return settings.getRetryCount();
            }

            @Override
            public int interval() {
                return settings.getMaxRetries();
            }
        };
    }

    private app.di.component.CommonComponent commonComponent;

    /**
     * The components of the screens that take their dependencies from the app (the email binding
     * form's); made once.
     */
    public synchronized app.di.component.CommonComponent commonComponent() {
        if (commonComponent == null) {
            commonComponent = new app.di.component.CommonComponent();
        }
        return commonComponent;
    }

    /**
     * The app's track player, as the download manager takes it.
     */
    public Provider<TrackPlayer> getPlayerProvider() {
        return playerProvider;
    }

    /**
     * The player of the play queue, as the download manager takes it.
     */
    public Provider<TrackPlayer> getQueuePlayerProvider() {
        return queuePlayerProvider;
    }

    /**
     * Backs up the saved tracks after a download changed them, when the user has backups on.
     */
    public db.BackupManager2 getDbProvider() {
        return new db.BackupManager2(backupManager());
    }

    /**
     * The lyrics kept in the app's own files, the store the lyrics repositories read first.
     */
    public app.lyrics.ContextLyricsStore getFileHelper() {
        return new app.lyrics.ContextLyricsStore(this);
    }

    /**
     * The tracks held in memory, whose state the downloads change.
     */
    public library.TrackLibraryHolder getCacheHolder() {
        return library.TrackLibraryHolder.getInstance();
    }

    /**
     * The application component, under the name the settings screen and the download service
     * inject themselves from.
     */
    public AppComponent getAppComponentStore() {
        return getAppComponent();
    }

    /**
     * The folder that downloaded tracks are written to, as picked in the settings.
     */
    public String getWritableMusicPath() {
        return getStoragePath();
    }

    /**
     * Makes the folder at path the downloads folder when the application may write to it;
     * false, with the folder left unchanged, otherwise.
     */
    public boolean checkFolderAccess(String path) {
        java.io.File folder = new java.io.File(path);
        if (!folder.isDirectory() || !folder.canWrite()) {
            return false;
        }
        AppPreferences.setCurrentPath(this, folder.getAbsolutePath());
        return true;
    }

    /**
     * Makes the document tree the downloads folder when the application keeps a lasting write
     * permission on it and may write there; false, with the folder left unchanged, otherwise.
     */
    public boolean checkFolderAccess(android.net.Uri treeUri) {
        try {
            getContentResolver().takePersistableUriPermission(treeUri,
                    android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            com.app.Logger.logException(this, e);
            return false;
        }
        androidx.documentfile.provider.DocumentFile folder =
                androidx.documentfile.provider.DocumentFile.fromTreeUri(this, treeUri);
        if (folder == null || !folder.canWrite()) {
            return false;
        }
        AppPreferences.setCurrentPath(this, treeUri.toString());
        return true;
    }

    // Playlist page (wave 9): the members its fragment builds its presenters from.

    private contract.SearchContract searchPresenter;

    /**
     * The search of the playlist page, one for the application: the page and its playlist
     * interactor share it, so changes of the playlists refresh the shown results.
     */
    public synchronized contract.SearchContract getSearchPresenter() {
        if (searchPresenter == null) {
            n9.SearchHistory searchHistory = n9.SearchHistory.getInstance();
            searchPresenter = new playlists.PlaylistSearchPresenter(
                    new datasource.LocalPlaylistSource(searchHistory, getContentResolver()),
                    new repository.PlaylistRepository(getContentResolver(), searchHistory, getAuthInteractor()),
                    getAppComponent().downloadTrackClickListener(),
                    getPlayerManager(),
                    getResources());
        }
        return searchPresenter;
    }

    /**
     * Hands out the session of the signed-in user.
     */
    public interactor.AuthInteractor getAuthInteractor() {
        return new interactor.AuthInteractor(getTokenDataSource());
    }

    /** The same as {@link #backupManager()}. */
    public BackupManager getBackupManager() {
        return backupManager();
    }

    /**
     * The tracker of the screen in front, on which the app's dialogs are shown.
     */
    public app.fragment.host.ActivityTracker getDialogManager() {
        return getAppComponent().activityTracker();
    }

    // Play history page (wave 9):

    /**
     * The presenters of the list screens, over the application's play history, music service
     * connection and download handling.
     */
    public app.di.component.PresenterComponent presenterComponent() {
        return new app.di.component.PresenterComponentImpl(
                getPlayHistoryRepository(),
                (music.MusicServiceConnection) appModule().itemMapper(),
                getAppComponent().downloadTrackClickListener());
    }

    // Track menu (applists, wave 9):

    /**
     * The lyrics cache that the lyrics repositories read first.
     */
    public app.lyrics.ContextLyricsStore getLyricsCache() {
        return new app.lyrics.ContextLyricsStore(this);
    }

    /**
     * The app's own music folder (getMusicDirectoryPath), where the downloads that may not leave
     * the app are kept.
     */
    public java.io.File getTrackFileStorage() {
        return new java.io.File(getMusicDirectoryPath());
    }

    /**
     * The app's named events (open_playlist, delete_playlist...), sent through its event logger.
     * Added for the playlist detail screen.
     */
    public com.app.analytics.AnalyticsLogger getSettingsHelper() {
        return new com.app.analytics.EventLoggerAnalytics(getEventLogger());
    }

    /**
     * The app's timed events (the instruction screen's), sent through its event logger.
     */
    public com.app.analytics.TimedAnalyticsLogger getSettingsHelperAlt() {
        return new com.app.analytics.TimedAnalyticsLogger(getEventLogger());
    }

    // Track detail screen (applists, wave 9):

    /**
     * The server's subscription endpoints (person/subscription), built as the billing layer builds
     * them.
     */
    public app.billing.SubscriptionApi getSubscriptionApi() {
        return new app.di.factory.AppModule2().provideSubscriptionApi();
    }

    /**
     * The application component, for the services and receivers that reach it statically (the push
     * receiver); set in onCreate.
     */
    public static AppComponent appComponent;

    /**
     * The server's options over the options endpoint: the ad and app settings they carry are
     * written first, and the result is kept while it is fresh. A new chain each call, as each
     * main screen listens to its own.
     */
    public app.ads.config.ConfigLevel createConfigLevel() {
        SharedPreferences preferences = appModule.createSharedPreferences(this);
        return appModule.createCachedConfigLevel(new app.ads.config.ConfigPropertiesLevel(
                new app.ads.config.RemoteConfigLevel(api.ApiServiceProvider.INSTANCE.createApiService(this), new time.SystemTimeKeeper()),
                this, appModule.appSettings(), getPossessorsConstraintsReadableRepository(),
                new app.ads.di.AdsNetworkModule().provideStorage(preferences),
                appModule.providePremiumDurationSettings(preferences)), new time.SystemTimeKeeper());
    }

    // Live sets (livesets, wave 12):

    /** Where the live-set API is (the app's API base URL), with the session's tokens. */
    public com.app.api.network.NetworkConfig getNetworkConfig() {
        return new com.app.api.network.NetworkConfig(app.network.ApiBaseUrl.get(), getTokenDataSource());
    }

    /** The store page the update prompts open. */
    public update.UpdateSettings getUpdateSettings() {
        return new update.UpdateSettings("market://details?id=" + getPackageName());
    }

    /**
     * The interstitials' shower that the ads graph builds; null until adsPresenter builds the graph.
     */
    private ads.interstitial.InterstitialShower interstitialShower;

    private audioad.AudioAdInteractor audioAdInteractor;

    private ui.contracts.AdsController adsController;

    /**
     * The audio ads, played by the in-stream audio-ad SDK's player; made once.
     */
    public synchronized audioad.AudioAdInteractor audioAdInteractor() {
        if (audioAdInteractor == null) {
            audioAdInteractor = new audioad.AudioAdInteractorImpl(
                    new app.ads2.PelrorioAdManager(this, new com.pelrorio.fenvelia.FenveliaRequest.b_2()));
        }
        return audioAdInteractor;
    }

    /**
     * The music service's ads controller: the interstitial on skip and the audio ads between tracks,
     * on the ads graph's interstitials. Ads follow the purchase state, so there is none (null) while
     * there is no billing manager.
     */
    @Nullable
    public synchronized ui.contracts.AdsController adsController() {
        if (adsController == null) {
            if (adsPresenter() == null) {
                return null;
            }
            SharedPreferences preferences = appModule.createSharedPreferences(this);
            adsController = new ads.presenter.CommonAdPresenter(audioAdInteractor(), interstitialShower,
                    (music.MusicServiceConnection) appModule.itemMapper(),
                    new app.ads.audio.AudioAdSettings(new app.ads.di.AdsNetworkModule().provideAdPreferences(preferences)),
                    appModule.playlistHelper(), activityCallbacks.get(), this,
                    appModule.provideCoroutineScope(this), appModule.createSubscriptionStateUseCase(this));
        }
        return adsController;
    }
}
