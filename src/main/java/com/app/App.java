package com.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import analytics.TrackerInitializer;

import app.di.factory.AppModule;
import app.di.factory.DefaultConfigFactory;
import app.foreground.ForegroundMonitor;
import app.playback.GlobalIdProvider;
import app.session.UuidProvider;
import app.settings3.AppSettings;
import app.worker.MapWorkerFactory;

import auth.AuthSession;

import config.ConfigurationProvider;

import dagger.internal.DoubleCheck;

import core.NetworkConnectionRepositoryImpl;

import javax.inject.Provider;

import provider.AppProvider;

/**
 * Base application class for the app.
 * Provides singleton instance and initializes app-wide components and lifecycle callbacks.
 */
public class App extends MainApp implements GlobalIdProvider, Configuration.Provider, ConfigurationProvider {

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
    /**
     * Typed as the implementation rather than the NetworkConnectionRepository interface, so
     * members that exist only on NetworkConnectionRepositoryImpl stay reachable.
     */
    private NetworkConnectionRepositoryImpl settingsHelper;
    private Provider<ForegroundMonitor> activityCallbacks;
    private Provider<AuthSession> statsProvider;

    /**
     * The application context, set in onCreate.
     */
    public static Context appContext;

    private static final String PREFERENCES_NAME = "app";
    private static final String GLOBAL_ID_KEY = "global_id";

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

        AppModule appModule = new AppModule(this);
        activityCallbacks = DoubleCheck.provider(DefaultConfigFactory.create(appModule));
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
}
