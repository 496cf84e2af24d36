package app.di.factory;

import app.lyrics.ContextLyricsStore;
import app.lyrics.LyricsRemoteSource;
import app.lyrics.LyricsRepository;
import app.lyrics.ResolverLyricsStore;
import lyrics.LyricsInteractor;
import lyrics.TrackLyricsInteractor;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import androidx.annotation.Nullable;

import app.apptime.AppTimeDataSource;
import app.billing.BillingManager;
import app.playback.ItemMapper;
import app.settings3.AppSettings;
import app.apptime.AppTimeRepository;
import app.apptime.SharedPreferencesAppTimeDataSource;
import app.common.AppInfo;
import app.core.NetworkConnectionRepository;
import app.foreground.ForegroundMonitor;
import app.foreground.ForegroundTracker;
import app.playback.GlobalIdProvider;
import app.premium.PremiumDurationPrefs;
import app.premium.PremiumDurationSettings;
import app.timing.TimestampStore;

import auth.AuthSession;
import auth.ContentAuthSession;
import auth.UriMatcherSource;

import com.app.App;

import core.NetworkConnectionRepositoryImpl;

import music.MusicServiceConnection;

import kotlinx.coroutines.CoroutineScope;

import api.ApiServiceProvider;
import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigLevel;
import app.core.TrackDatabase;
import app.domain.interactors.ConfigValueProvider;
import app.network.ApiService;
import app.subscription.SubscriptionStateInPreferencesUseCase;
import time.SystemTimeKeeper;
import time.TimeKeeper;

import app.component.AppComponentHolder;
import player.playback.PlaybackModeRepository;
import player.playback.PlaybackModeStore;
import player.playback.PlayerPreferencesDataSource;
import player.playback.SharedPreferencesPlayerPreferencesDataSource;

/**
 * The application-wide bindings. It holds the App it was built for; each method makes its value
 * anew, and the factories and component decide what is kept.
 */
public final class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    public App getApp() {
        return app;
    }

    public Context provideContext(App app) {
        return app.getApplicationContext();
    }

    /**
     * The scope that lives as long as the application.
     */
    public CoroutineScope provideCoroutineScope(App app) {
        return app.getScope();
    }

    public SharedPreferences createSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Resources provideResources(Context context) {
        return context.getResources();
    }

    public ContentResolver createContentResolver(Context context) {
        return context.getContentResolver();
    }

    public ForegroundMonitor createForegroundMonitor() {
        return new ForegroundMonitor();
    }

    public ForegroundTracker provideForegroundTracker(ForegroundMonitor foregroundMonitor) {
        return foregroundMonitor;
    }

    public NetworkConnectionRepository createNetworkConnectionRepository(Context context) {
        return new NetworkConnectionRepositoryImpl(context);
    }

    /**
     * Keys are prefixed with the application id, so they stay apart from other values in the file.
     */
    public AppTimeDataSource provideAppTimeDataSource(SharedPreferences preferences) {
        return new SharedPreferencesAppTimeDataSource(app.getPackageName(), preferences);
    }

    public TimestampStore provideTimestampStore(AppTimeDataSource appTimeDataSource) {
        return new AppTimeRepository(appTimeDataSource);
    }

    public PremiumDurationSettings providePremiumDurationSettings(SharedPreferences preferences) {
        return new PremiumDurationPrefs(preferences);
    }

    /**
     * The App keeps the global id.
     */
    public GlobalIdProvider provideSettings() {
        return app;
    }

    /**
     * The package name and the version code of the installed package.
     */
    public AppInfo getAppInfo() {
        final String applicationId = app.getPackageName();
        final int versionCode;
        try {
            versionCode = app.getPackageManager().getPackageInfo(applicationId, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new AppInfo() {
            @Override
            public String getApplicationId() {
                return applicationId;
            }

            @Override
            public int getVersionCode() {
                return versionCode;
            }
        };
    }

    /**
     * The token content provider answers content://<application id>.token/token as 1.
     */
    public UriMatcherSource provideReader(AppInfo appInfo) {
        final String authority = appInfo.getApplicationId() + ".token";
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "token", 1);
        final Uri tokenUri = Uri.parse("content://" + authority + "/token");
        return new UriMatcherSource() {
            @Override
            public UriMatcher matcher() {
                return matcher;
            }

            @Override
            public Uri tokenUri() {
                return tokenUri;
            }
        };
    }

    /**
     * The session reads and writes its tokens through the token content provider.
     */
    public AuthSession provideResolver(ContentResolver resolver, UriMatcherSource uriMatcherSource) {
        return new ContentAuthSession(resolver, uriMatcherSource);
    }

    private ItemMapper musicServiceConnection;

    /**
     * The connection to the music service (by its class name), made on the first call and shared by
     * every screen after it.
     */
    public synchronized ItemMapper itemMapper() {
        if (musicServiceConnection == null) {
            musicServiceConnection = new MusicServiceConnection(app, new ComponentName(app, "com.app.data.MusicService"));
        }
        return musicServiceConnection;
    }

    /**
     * The application's billing manager, made on the first call and shared by every screen after it.
     */
    @Nullable
    public BillingManager playlistHelper() {
        synchronized (this) {
            if (billingManager == null) {
                AppModule2 module = new AppModule2();
                Context context = app.getApplicationContext();
                CoroutineScope scope = app.getScope();
                billingManager = BillingManagerFactory.provideScanner(module,
                        new app.billing3.GoogleBillingDataSource(scope, context,
                                java.util.Arrays.asList(SUBSCRIPTION_FOR_A_MONTH, SUBSCRIPTION_FOR_A_YEAR),
                                java.util.Collections.<String>emptyList()),
                        billingDataSource(),
                        module.provideDatabase(context),
                        scope,
                        context);
            }
            return billingManager;
        }
    }

    /**
     * The ad settings (intervals, priorities, the remote config's ad values), kept in the app's
     * default preferences.
     */
    @Nullable
    public AppSettings appSettings() {
        return new preferences.AdPreferences(createSharedPreferences(app));
    }
    /**
     * The cached level stands for the whole chain of config levels.
     */
    public ConfigLevel provideConfigLevel(CachedConfigLevel cachedConfigLevel) {
        return cachedConfigLevel;
    }

    /**
     * A service whose requests carry the tokens of the app's session.
     */
    public ApiService provideApiService() {
        return ApiServiceProvider.createApiService(app);
    }

    /**
     * The time of the system clock.
     */
    public TimeKeeper createTimeKeeper() {
        return new SystemTimeKeeper();
    }

    /**
     * The one track database of the process.
     */
    public TrackDatabase provideTrackDatabase(Context context) {
        return TrackDatabase.getInstance(context);
    }

    /**
     * The subscription state as the app's preferences hold it.
     */
    public SubscriptionStateInPreferencesUseCase createSubscriptionStateUseCase(Context context) {
        return new ConfigValueProvider(context);
    }

    /**
     * The shuffle and repeat flags, kept in the given preferences.
     */
    public PlayerPreferencesDataSource providePlayerPreferencesDataSource(SharedPreferences preferences) {
        return new SharedPreferencesPlayerPreferencesDataSource(preferences);
    }

    /**
     * Shuffle and repeat as modes, over the stored flags.
     */
    public PlaybackModeStore providePlaybackModeStore(PlayerPreferencesDataSource dataSource) {
        return new PlaybackModeRepository(dataSource);
    }

    /**
     * The holder of the app component and its feature component, which the App keeps.
     */
    public AppComponentHolder provideClock() {
        return app.getAppComponentHolder();
    }

    /**
     * The application's one billing manager, made by playlistHelper on its first call.
     */
    private BillingManager billingManager;

    /**
     * The market's subscription products, as the billing controller maps them to its product types.
     */
    private static final String SUBSCRIPTION_FOR_A_MONTH = "subscription_for_a_month";
    private static final String SUBSCRIPTION_FOR_A_YEAR = "subscription_for_a_year";

    /**
     * The ads presenter that the ads component holds.
     */
    public ui.contracts.AdsPresenter provideAdsPresenter(ui.contracts.AdsComponent adsComponent) {
        return adsComponent.getAuthRepository();
    }

    /**
     * The ad settings that the ads component holds.
     */
    public AppSettings provideAppSettings(ui.contracts.AdsComponent adsComponent) {
        return adsComponent.getAdsViewModel();
    }

    /**
     * The download-interval settings that the ads component holds.
     */
    public app.settings3.IntervalConfigurable provideIntervalConfigurable(
            ui.contracts.AdsComponent adsComponent) {
        return adsComponent.getAdsRepository();
    }

    /**
     * The ads controller that the ads component holds.
     */
    public ui.contracts.AdsController createAdsController(ui.contracts.AdsComponent adsComponent) {
        return adsComponent.getPlayerController();
    }

    /**
     * The ad configuration as the server sends it, timed by the given clock.
     */
    public app.ads.config.RemoteConfigLevel provideRemoteConfigLevel(TimeKeeper timeKeeper,
            ApiService apiService) {
        return new app.ads.config.RemoteConfigLevel(apiService, timeKeeper);
    }

    /**
     * Keeps the configuration that the properties level delivers, so it is not asked again while
     * it is fresh.
     */
    public CachedConfigLevel createCachedConfigLevel(app.ads.config.ConfigPropertiesLevel source,
            TimeKeeper timeKeeper) {
        return new CachedConfigLevel(source, timeKeeper);
    }

    /**
     * The in-app update prompt over the update manager and the stored prompt state.
     */
    public app.inappupdate.InAppUpdatePresenter provideInAppUpdatePresenter(
            app.update.UpdateManager updateManager, ui.MigrationDataSource migrationDataSource) {
        return new app.inappupdate.InAppUpdatePresenterImpl(updateManager, migrationDataSource);
    }

    /**
     * Whether the player's buttons are blocked, as the ads component decides.
     */
    public player.PlayerButtonHandler providePlayerButtonHandler(
            ui.contracts.AdsComponent adsComponent) {
        return adsComponent.getBillingTracker();
    }

    /**
     * The player's lyrics: the local lyrics stores, the lyrics calls of the app's session and the
     * default preferences.
     */
    public LyricsInteractor lyricsInteractor() {
        LyricsRepository repository = new LyricsRepository(
                new LyricsRemoteSource(),
                new ResolverLyricsStore(app.getContentResolver()),
                new ContextLyricsStore(app));
        return new TrackLyricsInteractor(repository, provideApiService(),
                PreferenceManager.getDefaultSharedPreferences(app));
    }

    private app.billing.BillingDataSource billingDataSource;

    /**
     * The server's subscription records of the person, one for the application: the billing manager
     * and the subscription-sync screen read the same state.
     */
    public synchronized app.billing.BillingDataSource billingDataSource() {
        if (billingDataSource == null) {
            billingDataSource = new app.billing.BillingDataSource(new AppModule2().provideSubscriptionApi(),
                    app.getTokenDataSource());
        }
        return billingDataSource;
    }

    /** The same connection as {@link #itemMapper()}. */
    public ItemMapper provideItemMapper() {
        return itemMapper();
    }

    /**
     * The in-app update prompt's stored state (version offered, times offered, last date) over the
     * given data store.
     */
    public ui.MigrationDataSource provideMigrationDataSource(app.storage.DataStore dataStore) {
        return new app.storage.migration.MigrationDataSourceAdapter(dataStore);
    }
}
