package app.di.factory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import app.apptime.AppTimeDataSource;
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

import com.app.App;

import core.NetworkConnectionRepositoryImpl;

import kotlinx.coroutines.CoroutineScope;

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
}
