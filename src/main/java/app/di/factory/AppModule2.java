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

    /**
     * The stored subscription state, in the app's preferences.
     */
    public app.billing.SubscriptionPrefs2 createSubscriptionPrefs(android.content.Context context) {
        return new app.billing.SubscriptionPrefs2(context);
    }

    /**
     * Products and purchases as the subscription API reports them for the signed-in user.
     */
    public app.billing.BillingDataSource provideBillingDataSource(SubscriptionApi subscriptionApi,
            auth.AuthSession authSession) {
        return new app.billing.BillingDataSource(subscriptionApi, authSession);
    }

    /**
     * The backup settings over the stored backup state.
     */
    public db.BackupManager2 provideDatabase(db.BackupManager source) {
        return new db.BackupManager2(source);
    }

    /**
     * The download queue, kept in the track database.
     */
    public app.downloadqueue.DownloadQueueRepository provideDownloadQueueRepository(
            TrackDatabase trackDatabase) {
        return new app.downloadqueue.DownloadQueueRepository(trackDatabase);
    }

    /**
     * The downloaded tracks as the track database lists them.
     */
    public app.downloaded_tracks.DownloadedTracksDataSource2 provideDownloadedTracksDataSource(
            TrackDatabase trackDatabase) {
        return new app.downloaded_tracks.DownloadedTracksDataSource(trackDatabase);
    }

    /**
     * The downloaded tracks, sorted and filtered, over the data source.
     */
    public app.downloaded_tracks.DownloadedTracksRepositoryApi createDownloadedTracksRepository(
            app.downloaded_tracks.DownloadedTracksDataSource2 downloadedTracksDataSource) {
        return new app.downloaded_tracks.DownloadedTracksRepository(downloadedTracksDataSource);
    }

    /**
     * Track info for the user's region, asked of the geo API with the session's token.
     */
    public app.player.state.TrackInfoFetcher provideMedia(UserGeoApi userGeoApi,
            auth.AuthSession authSession) {
        return new app.usergeo.UserGeoRepository(userGeoApi, authSession);
    }

    /**
     * The tracks of the local playlists, kept in the track database.
     */
    public playlist.data.PlaylistTracksDataSource providePlaylistTracksDataSource(
            TrackDatabase trackDatabase) {
        return new playlist.data.PlaylistTracksDataSource(trackDatabase);
    }

    /**
     * Turns the server's track records into the app's tracks.
     */
    public app.common.TrackMapper provideCatalog() {
        return new app.common.TrackMapper();
    }
}
