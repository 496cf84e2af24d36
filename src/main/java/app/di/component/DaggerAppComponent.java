package app.di.component;

import com.app.tools.network_state.NetworkStateObservable;
import com.app.ui.activity.BaseFragmentActivity;

import app.di.factory.ActivityTrackerFactory;
import app.di.factory.AppModule2;
import app.feature.BaseFeatureComponent;
import app.fragment.host.ActivityTracker;
import app.popup.PopupMenuNotifier;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import network.ConnectivityNetworkStateSource;
import network.NetworkStateMonitor;
import network.NetworkStateNotifier;
import provider.AppProvider;

/**
 * The application component, written in the style of Dagger's generated components: one
 * tracker and one popup notifier are shared by every screen.
 */
public final class DaggerAppComponent implements AppComponent {

    private final Provider<ActivityTracker> activityTrackerProvider;
    private final Provider<PopupMenuNotifier> popupMenuNotifierProvider;
    private final Provider<NetworkStateObservable> networkStateObservableProvider;

    public DaggerAppComponent(AppModule2 appModule2) {
        this.activityTrackerProvider = DoubleCheck.provider(ActivityTrackerFactory.create(appModule2));
        this.popupMenuNotifierProvider = DoubleCheck.provider(PopupMenuNotifier::new);
        this.networkStateObservableProvider = DoubleCheck.provider(() -> new NetworkStateObservable(
                new NetworkStateMonitor(new NetworkStateNotifier(
                        new ConnectivityNetworkStateSource(AppProvider.getAppContext())))));
    }

    @Override
    public BaseFeatureComponent createFeatureComponent() {
        return new BaseFeatureComponent() {
        };
    }

    @Override
    public void inject(BaseFragmentActivity activity) {
        activity.setDialogManager(activityTrackerProvider.get());
        activity.setPopupMenuNotifier(popupMenuNotifierProvider.get());
    }

    @Override
    public NetworkStateObservable networkStateObservable() {
        return networkStateObservableProvider.get();
    }

    @Override
    public app.billing.di.BillingComponent.Factory billingComponentFactory() {
        return () -> new app.billing.di.BillingComponentImpl(
                AppProvider.from(AppProvider.getAppContext()).appModule().playlistHelper());
    }

    @Override
    public app.billing.di.SubscribeScreenComponent.Factory subscrubeScreenComponentFactory() {
        return () -> {
            com.app.App app = AppProvider.from(AppProvider.getAppContext());
            return new app.billing.di.SubscribeScreenComponentImpl(
                    app.appModule().playlistHelper(),
                    new app.usergeo.UserGeoRepository(new AppModule2().provideModelStore(), app.getTokenDataSource()),
                    app.getNetworkConnectionRepository(),
                    new app.analytics.session.MyTrackerScreenSessionTracker());
        };
    }

    @Override
    public app.premium.di.PremiumComponent premiumComponent() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        app.di.factory.AppModule appModule = app.appModule();
        return new app.premium.di.PremiumComponentImpl(
                appModule.playlistHelper(),
                app.getTokenDataSource(),
                new usecase.GetPremiumDurationUseCase(new app.premium.PremiumDurationRepository(
                        appModule.providePremiumDurationSettings(
                                appModule.createSharedPreferences(appModule.provideContext(app))))));
    }

    @Override
    public playhistory.PlayHistoryClearUseCase getPlayHistoryInteractor() {
        return new playhistory.PlayHistoryClearUseCase(
                AppProvider.from(AppProvider.getAppContext()).getPlayHistoryRepository());
    }

    @Override
    public com.app.billing.syncsubscription.di.SyncSubscriptionComponent getSyncSubscriptionComponent() {
        app.di.factory.AppModule appModule = AppProvider.from(AppProvider.getAppContext()).appModule();
        return activity -> activity.setPresenter(
                new com.app.billing.syncsubscription.ui.SyncSubscriptionPresenter(
                        appModule.billingDataSource(), appModule.playlistHelper()));
    }

    @Override
    public app.personinfo.di2.PersonInfoComponent.Factory getPersonInfoComponent() {
        return new app.personinfo.di2.PersonInfoComponentFactory(AppProvider.from(AppProvider.getAppContext()));
    }

    private final Provider<app.playback.PlaylistSource> playlistSourceProvider = DoubleCheck.provider(
            () -> new app.playback.PlaylistSource(AppProvider.getAppContext()));

    private final Provider<app.domain.interactors.ChangePlayingMediaSourceInteractor> changePlayingMediaSourceInteractorProvider =
            DoubleCheck.provider(() -> new app.domain.interactors.ChangePlayingMediaSourceInteractor(playlistSourceProvider.get()));

    private final Provider<app.playback.MetadataDataSource> metadataDataSourceProvider = DoubleCheck.provider(() -> {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        return new app.playback.MetadataDataSource(app.getGlobalId(), app.getTokenDataSource(),
                playlistSourceProvider.get(), changePlayingMediaSourceInteractorProvider.get());
    });

    private final Provider<analytics.TrackStateAndAnalyticController> trackStateAndAnalyticControllerProvider =
            DoubleCheck.provider(() -> {
                com.app.App app = AppProvider.from(AppProvider.getAppContext());
                return new analytics.TrackStateAndAnalyticController(app.getPlayQueueRepository(), app.getAnalyticsClient());
            });

    private final Provider<app.billing.PurchaseObservable> purchaseObservableProvider = DoubleCheck.provider(() -> {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        return new app.billing.PurchaseObservable(app.appModule().playlistHelper(), app.getScope());
    });

    private final Provider<app.player.state.TrackInfoStore> trackInfoStoreProvider =
            DoubleCheck.provider(app.player.state.StateFlowTrackInfoStore::new);

    private final Provider<app.player.state.TrackMetaDataStore> trackMetaDataStoreProvider =
            DoubleCheck.provider(app.player.state.StateFlowTrackMetaDataStore::new);

    @Override
    public analytics.TrackStateAndAnalyticController trackStateAndAnalyticController() {
        return trackStateAndAnalyticControllerProvider.get();
    }

    @Override
    public playback.DownloadPopularRepository downloadPopularRepository() {
        android.content.Context context = AppProvider.getAppContext();
        return new playback.DownloadPopularRepository(AppProvider.from(context).getPlayQueueRepository(),
                app.core.TrackDatabase.getInstance(context));
    }

    @Override
    public app.domain.interactors.ChangePlayingMediaSourceInteractor changePlayingMediaSourceInteractor() {
        return changePlayingMediaSourceInteractorProvider.get();
    }

    @Override
    public app.billing.PurchaseObservable purchaseModule() {
        return purchaseObservableProvider.get();
    }

    /**
     * The ads component (AdsComponent.getPlayerController) is not built yet, so there is no ads
     * controller.
     */
    @androidx.annotation.Nullable
    @Override
    public ui.contracts.AdsController adsController() {
        return null;
    }

    @Override
    public app.playback.PlaylistSource playlistSource() {
        return playlistSourceProvider.get();
    }

    @Override
    public app.playback.StreamSettings getSettings() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        return new app.playback.StreamSettings(app.appModule().createSharedPreferences(app));
    }

    @Override
    public app.player.state.TrackInfoStore trackInfoStore() {
        return trackInfoStoreProvider.get();
    }

    @Override
    public app.player.state.TrackMetaDataStore trackMetaDataStore() {
        return trackMetaDataStoreProvider.get();
    }

    @Override
    public app.playback.MetadataDataSource metadataDataSource() {
        return metadataDataSourceProvider.get();
    }

    @Override
    public void inject(com.app.data.MusicService service) {
        service.currentPlayingTrackRepository = trackInfoStore();
        service.currentPlayingTrackMetaDataRepository = trackMetaDataStore();
        service.metadataDataSource = metadataDataSource();
        service.playQueueRepository = AppProvider.from(AppProvider.getAppContext()).getPlayQueueRepository();
    }

    @Override
    public m4.RejectDialogComponent plus(m4.RejectDialogModule module) {
        return fragment -> {
            com.app.App app = AppProvider.from(AppProvider.getAppContext());
            fragment.setPresenter(module.provideRejectPresenter(app));
            fragment.setConstraintRouter(module.provideConstraintRouter());
        };
    }

    @Override
    public injection.ConstraintComponent plus(injection.ConstraintArgs module) {
        return fragment -> {
            com.app.App app = AppProvider.from(AppProvider.getAppContext());
            fragment.setPresenter(module.providePresenter(app));
            fragment.setConstraintRouter(module.provideConstraintRouter());
        };
    }

    @Override
    public app.billing.BillingManager billingManager() {
        return AppProvider.from(AppProvider.getAppContext()).appModule().playlistHelper();
    }

    @Override
    public app.downloadqueue.DownloadQueueRepository downloadQueueRepository() {
        return new app.downloadqueue.DownloadQueueRepository(
                app.core.TrackDatabase.getInstance(AppProvider.getAppContext()));
    }

    @Override
    public app.track.click.DownloadTrackClickListener downloadTrackClickListener() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        return new app.track.click.DownloadTrackClickHandler(
                app.getTrackConstraintHelper(),
                app.getDbProvider(),
                new reject.DialogRejectNotifier(activityTrackerProvider.get()),
                new app.domain.interactors.BillingStatusChecker(billingManager()),
                null,
                app);
    }

    @Override
    public app.billing.PurchaseObservable purchaseObservable() {
        return purchaseObservableProvider.get();
    }

    public emailregistration.RegistrationComponent registrationComponent() {
        return new emailregistration.RegistrationComponent(AppProvider.from(AppProvider.getAppContext()));
    }

    @Override
    public signup.SignUpComponent signUpComponent() {
        return new signup.SignUpComponent(AppProvider.from(AppProvider.getAppContext()));
    }

    public void inject(com.app.ui.activity.SettingsActivity activity) {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        com.app.analytics.di.AnalyticsModule analyticsModule = new com.app.analytics.di.AnalyticsModule(app);
        com.app.ui.activity.SettingsActivityMembersInjector.create(
                () -> app.appModule().playlistHelper()::isSubscribed,
                () -> onlineAccess -> android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                        .edit().putBoolean("preference_access_online", onlineAccess).apply(),
                com.app.analytics.di.CompositeLoggerFactory.create(analyticsModule,
                        com.app.analytics.di.AllLoggersArrayFactory.create(analyticsModule)))
                .injectMembers(activity);
    }

    /**
     * Reads the track files as they are: the downloads are written unencrypted (see DownloadService),
     * so the reading side passes the stream through the same way.
     */
    @Override
    public com.app.tools.TrackDecoder getTrackDecoder() {
        return new com.app.tools.TrackDecoder((stream, path) -> stream);
    }

    @Override
    public b5.TrackRepository getTrackRepository() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        AppModule2 module = new AppModule2();
        app.playback.GlobalIdProvider globalIdProvider = application::getGlobalId;
        return new b5.TrackRepository(module.provideSession(
                module.provideTrackDataSource(api.ApiServiceProvider.createApiService(application), globalIdProvider, application),
                app.core.TrackDatabase.getInstance(application)));
    }

    private final Provider<app.update.UpdateManager> updateManagerProvider = DoubleCheck.provider(
            () -> new app.update.UpdateManagerImpl(new app.update.repository.StoreUpdateRepository(
                    com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(AppProvider.getAppContext()))));

    private final Provider<ui.MigrationDataSource> migrationDataSourceProvider = DoubleCheck.provider(
            () -> AppProvider.from(AppProvider.getAppContext()).appModule().provideMigrationDataSource(
                    new app.storage.PreferencesDataStore(AppProvider.getAppContext())));

    @Override
    public void inject(app.inappupdate.BaseInAppUpdateFragment fragment) {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        fragment.basePresenter = new app.di.factory.ProcessorFactory(app.appModule(), updateManagerProvider,
                migrationDataSourceProvider).get();
    }
    @Override
    public auth.di.AuthorizationComponent authorizationComponent() {
        return new auth.di.AuthorizationComponent(AppProvider.from(AppProvider.getAppContext()));
    }

    @Override
    public auth.di.PhoneAuthComponent.Factory getPhoneAuthComponent() {
        return auth.di.PhoneAuthComponent::new;
    }

    @Override
    public auth.di.PhoneAuthPasswordInputComponent.Factory phoneAuthPasswordInputComponentFactory() {
        return () -> new auth.di.PhoneAuthPasswordInputComponent(authorizationComponent());
    }

    @Override
    public signup.PhoneSignUpComponent phoneSignUpComponent() {
        return new signup.PhoneSignUpComponent();
    }

    @Override
    public personinfo.PersonInfoRepository getPersonInfoRepository() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        return new personinfo.PersonInfoRepositoryImpl(personinfo.PersonInfoStorage.Companion.getInstance(app),
                new personinfo.PersonInfoWebService(api.ApiServiceProvider.INSTANCE.createApiService(app)));
    }
}
