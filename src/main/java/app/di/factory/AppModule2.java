package app.di.factory;

import app.fragment.host.ActivityHolder;
import app.fragment.host.ActivityTracker;

import app.billing.SubscriptionApi;
import app.core.TrackDatabase;
import app.dao.PlayHistoryDao;
import app.usergeo.UserGeoApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application-wide bindings that need no application instance.
 */
public final class AppModule2 {

    public ActivityTracker provideActivityTracker() {
        return new ActivityHolder();
    }

    public PlayHistoryDao createPlayHistoryDao(TrackDatabase database) {
        return new PlayHistoryDao(database);
    }

    /**
     * The subscription endpoints; each call passes the access token itself.
     */
    public SubscriptionApi provideSubscriptionApi() {
        return new Retrofit.Builder()
                .baseUrl(SubscriptionApi.Companion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SubscriptionApi.class);
    }

    /**
     * The user's geo endpoint; each call passes the access token itself.
     */
    public UserGeoApi provideModelStore() {
        return new Retrofit.Builder()
                .baseUrl(UserGeoApi.Companion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserGeoApi.class);
    }

    /**
     * The track store over the local database and the track data source.
     */
    public app.track2.TrackRepository provideSession(app.track2.TrackDataSource trackDataSource,
            TrackDatabase database) {
        return new app.track2.TrackRepository(trackDataSource, database);
    }

    /**
     * The track data source over the API and the app's track database.
     */
    public app.track2.TrackDataSource provideTrackDataSource(app.network.ApiService apiService,
            app.playback.GlobalIdProvider globalIdProvider, android.content.Context context) {
        return new app.track2.TrackDataSource(apiService, globalIdProvider,
                TrackDatabase.getInstance(context));
    }

    /**
     * The billing manager over the market's billing controller and the server's subscription
     * records; it keeps the subscription state in the subscription preferences.
     */
    public app.billing.BillingManager provideScanner(app.billing.BillingController dataSource,
            app.billing.BillingDataSource repository, app.billing.SubscriptionPrefs2 mapper,
            kotlinx.coroutines.CoroutineScope scope, android.content.Context context) {
        return new app.billing.BillingRepository(dataSource, repository, mapper, scope, context);
    }

    /**
     * The stored subscription state.
     */
    public app.billing.SubscriptionPrefs2 provideDatabase(android.content.Context context) {
        return new app.billing.SubscriptionPrefs2(context);
    }
}
