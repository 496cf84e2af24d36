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
                                appModule.createSharedPreferences(appModule.provideContext(app))))),
                new usecase.PersonIdServerToServerCallbackUseCase(
                        new app.ads.di.AdsRepositoryModule().provideNativeAdsLoader(), getPersonInfoRepository()));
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
     * The app's ads controller (skip ads and audio ads); null while there is no billing manager.
     */
    @androidx.annotation.Nullable
    @Override
    public ui.contracts.AdsController adsController() {
        return AppProvider.from(AppProvider.getAppContext()).adsController();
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
            () -> app.di.factory.MigrationDataSourceFactory.provide(AppProvider.from(AppProvider.getAppContext()).appModule(),
                    new app.storage.PreferencesDataStore(AppProvider.getAppContext())));

    @Override
    public void inject(app.inappupdate.BaseInAppUpdateFragment fragment) {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        fragment.basePresenter = new app.di.factory.InAppUpdatePresenterFactory(app.appModule(), updateManagerProvider,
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

    @Override
    public module.MainActivityComponent plus(module.MainActivityModule mainModule) {
        return new module.MainActivityComponent(mainModule);
    }

    @Override
    public module.MainActivityComponent plusMainActivity(module.MainActivityModule mainModule) {
        return new module.MainActivityComponent(mainModule);
    }

    // The list screens' components (added for the list screens): each screen gets its presenter,
    // the parts of its list and adapter, and the screen session tracker.

    private app.ui.tracklist.ListDependencies listDependencies() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        return new app.di.factory.AudioModule().createListDependencies(application.appModule().itemMapper(),
                new NetworkStateNotifier(new ConnectivityNetworkStateSource(application)));
    }

    private app.adapters.AdvertisingAdapterDependencies advertisingAdapterDependencies() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        return new app.adapters.AdvertisingAdapterDependencies(application.adsPresenter(), application.appModule().appSettings());
    }

    private app.adapters.TrackArrayAdapterDependencies trackArrayAdapterDependencies() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        return new app.di.factory.AudioModule().createTrackArrayAdapterDependencies(
                application.getTrackConstraintHelper(),
                app.di.factory.ServiceLocator.INSTANCE.createDailyPlaylistPrefs(application.appModule().createSharedPreferences(application)),
                advertisingAdapterDependencies());
    }

    private app.ui.tracklist.BaseContentListDependencies baseContentListDependencies() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        return new app.di.factory.AudioModule().createContentListDependencies(trackArrayAdapterDependencies(),
                listDependencies(), new NetworkStateNotifier(new ConnectivityNetworkStateSource(application)));
    }

    private playqueue.ChangePlayQueueUseCase changePlayQueueUseCase() {
        return new playqueue.ChangePlayQueueUseCase(AppProvider.from(AppProvider.getAppContext()).getPlayQueueRepository());
    }

    /**
     * A play tap plays or pauses the track through the music service; refusals show as dialogs on
     * the screen in front.
     */
    private app.track.click.PlayTrackClickListener playTrackClickListener() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        return new app.track.click.PlayTrackClickHandler(application.appModule().itemMapper(), application.getTrackConstraintHelper(),
                new reject.DialogRejectNotifier(activityTrackerProvider.get()), trackStateAndAnalyticController());
    }

    /**
     * The chart of the most played tracks, on a Retrofit at the app's API address.
     */
    private app.toptracks.TopTracksRepository topTracksRepository() {
        return app.toptracks.TopTracksComponent.Companion.create(new app.toptracks.TopTracksDependencies() {
            @Override
            public retrofit2.Retrofit getRetrofit() {
                return new retrofit2.Retrofit.Builder()
                        .baseUrl(app.network.ApiBaseUrl.get())
                        .client(api.ApiServiceProvider.INSTANCE.sharedClient())
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .build();
            }

            @Override
            public app.common.TrackMapper getTrackMapper() {
                return new app.common.TrackMapper();
            }
        }).getTopTracksRepository();
    }

    @Override
    public session.SessionComponent plus(session.SessionInfo sessionInfo) {
        return fragment -> {
            com.app.App app = AppProvider.from(sessionInfo.getContext());
            fragment.setSearchPresenter(app.getSearchPresenter());
            fragment.setTrackConstraintHelper(app.getTrackConstraintHelper());
        };
    }

    @Override
    public ActivityTracker activityTracker() {
        return activityTrackerProvider.get();
    }

    @Override
    public com.app.my_music.MyMusicPresenter myMusicPresenter() {
        AppModule2 module = new AppModule2();
        return new com.app.my_music.MyMusicPresenter(module.createDownloadedTracksRepository(
                module.provideDownloadedTracksDataSource(
                        app.core.TrackDatabase.getInstance(AppProvider.getAppContext()))));
    }

    /**
     * The music set screen's component (ralra, wave 9): the presenter comes from MusicSetDetailModule
     * over the app's stores; the music set itself is read through the music sets component.
     */
    @Override
    public musicset.detail.di.MusicSetDetailComponent.MusicSetDetailFactory musicSetDetailComponentFactory() {
        return () -> fragment -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            constraints.TrackConstraintHelper trackConstraintHelper = application.getTrackConstraintHelper();
            app.domain.interactors.BillingStatusChecker billingStatusChecker =
                    new app.domain.interactors.BillingStatusChecker(billingManager());
            app.playback.ItemMapper itemMapper = application.appModule().itemMapper();
            musicset.detail.di.MusicSetDetailModule module = new musicset.detail.di.MusicSetDetailModule();
            fragment.setMusicSetPresenter(module.createMusicSetDetailPresenter(
                    application.getDbProvider(),
                    musicSetSourceProvider().getMusicSetUrlSource(),
                    module.createPlaylistFromMusicSet(
                            new playlist.SqlitePlaylistStorage(application.getContentResolver(),
                                    app.core.TrackDatabase.getInstance(application), application.getAnalyticsClient()),
                            new app.playlist3.PlaylistTrackAdder(
                                    new app.playlist2.SqlPlaylistRepository(application.getContentResolver(),
                                            app.core.TrackDatabase.getInstance(application),
                                            new app.lyrics.LyricsRepository(new app.lyrics.LyricsRemoteSource(),
                                                    new app.lyrics.ResolverLyricsStore(application.getContentResolver()),
                                                    new app.lyrics.ContextLyricsStore(application))),
                                    billingStatusChecker,
                                    application.getDbProvider(),
                                    trackConstraintHelper,
                                    application.getAnalyticsClient())),
                    trackConstraintHelper,
                    billingStatusChecker,
                    trackRepository(application),
                    new playqueue.ChangePlayQueueUseCase(application.getPlayQueueRepository()),
                    new app.track.click.PlayTrackClickHandler(itemMapper, trackConstraintHelper,
                            new reject.DialogRejectNotifier(activityTrackerProvider.get()),
                            trackStateAndAnalyticController()),
                    downloadTrackClickListener()));
            app.di.factory.AudioModule audioModule = new app.di.factory.AudioModule();
            fragment.setTrackArrayAdapterDependencies(audioModule.createTrackArrayAdapterDependencies(
                    trackConstraintHelper,
                    new app.domain.interactors.DailyPlaylistPrefs(application.appModule().createSharedPreferences(application)),
                    new app.adapters.AdvertisingAdapterDependencies(application.adsPresenter(), application.appModule().appSettings())));
            fragment.setListDependencies(audioModule.createListDependencies(itemMapper,
                    new app.di.factory.DatabaseModule().createNetworkStateNotifier(application)));
            fragment.setMyTrackerManager(new app.analytics.session.MyTrackerScreenSessionTracker());
        };
    }

    /**
     * The app's track store, as the music set screen counts a track's playlists with it.
     */
    private app.track2.TrackRepository trackRepository(com.app.App application) {
        AppModule2 module = new AppModule2();
        app.playback.GlobalIdProvider globalIdProvider = application::getGlobalId;
        return module.provideSession(
                module.provideTrackDataSource(api.ApiServiceProvider.createApiService(application), globalIdProvider, application),
                app.core.TrackDatabase.getInstance(application));
    }

    /**
     * The music sets component, built once for the process over a Retrofit whose requests carry
     * the app session's tokens.
     */
    private musicset.source.MusicSetSourceProvider musicSetSourceProvider() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        app.musicsets.di.ComponentHolder.INSTANCE.init(new app.musicsets.di.Dependencies() {
            private final retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(app.network.ApiBaseUrl.get())
                    .client(new okhttp3.OkHttpClient.Builder()
                            .addInterceptor(new app.network.TokenInterceptor(application.getTokenDataSource()))
                            .build())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
            private final app.common.TrackMapper trackMapper = new app.common.TrackMapper();

            @Override
            public retrofit2.Retrofit getRetrofit() {
                return retrofit;
            }

            @Override
            public app.common.TrackMapper getTrackMapper() {
                return trackMapper;
            }
        });
        return app.musicsets.di.ComponentHolder.INSTANCE.getMusicSetsDependency();
    }

    private app.component.FragmentComponent fragmentComponent() {
        return new app.component.FragmentComponent() {
            @Override
            public void inject(app.main.HomeFragment fragment) {
                com.app.App application = AppProvider.from(AppProvider.getAppContext());
                fragment.contentFreshPresenter = new app.main.ContentFreshPresenter(
                        new app.domain.interactors.TrackPageRepositoryImpl(
                                new app.player.state.MainMusicRepository(
                                        new app.data.MainMusicDataSource(api.ApiServiceProvider.createApiService(application))),
                                topTracksRepository()),
                        changePlayQueueUseCase(), playTrackClickListener(), downloadTrackClickListener());
                fragment.baseContentListDependencies = baseContentListDependencies();
                fragment.myTrackerManager = new app.analytics.session.MyTrackerScreenSessionTracker();
            }

            @Override
            public void inject(app.folder.FolderFragment fragment) {
                com.app.App application = AppProvider.from(AppProvider.getAppContext());
                fragment.solnotoListDependencies = listDependencies();
                fragment.advertisingAdapterDependencies = advertisingAdapterDependencies();
                fragment.trackConstraintHelper = application.getTrackConstraintHelper();
                fragment.clickOnTrackToPlayOrPauseUseCase = playTrackClickListener();
                fragment.clickDownloadTrackUseCase = downloadTrackClickListener();
                fragment.setPlayingTrackUseCase = changePlayQueueUseCase();
                fragment.myTrackerManager = new app.analytics.session.MyTrackerScreenSessionTracker();
            }

            @Override
            public void inject(app.inject.MyMusicFragment fragment) {
                com.app.App application = AppProvider.from(AppProvider.getAppContext());
                AppModule2 module = new AppModule2();
                fragment.presenter = new app.tracklist.MyMusicPresenter(
                        module.createDownloadedTracksRepository(module.provideDownloadedTracksDataSource(
                                app.core.TrackDatabase.getInstance(application))),
                        changePlayQueueUseCase(), playTrackClickListener(), downloadTrackClickListener());
                fragment.solnotoListDependencies = listDependencies();
                fragment.trackArrayAdapterDependencies = trackArrayAdapterDependencies();
                fragment.myTrackerManager = new app.analytics.session.MyTrackerScreenSessionTracker();
            }
        };
    }

    @Override
    public app.component.FragmentComponent.Factory fragmentComponentFactory() {
        return this::fragmentComponent;
    }

    @Override
    public app.component.FragmentComponent.Factory folderComponentFactory() {
        return this::fragmentComponent;
    }

    @Override
    public app.component.FragmentComponent.Factory myMusicComponent() {
        return this::fragmentComponent;
    }

    /**
     * The daily playlist's presenter over its pagination source: the playlist endpoint (on a
     * Retrofit whose requests carry the session's tokens) for this installation, kept for the
     * interval the server's options set, its restricted tracks dropped unless the user has premium.
     */
    @Override
    public app.di.DailyPlaylistInjector.Factory provideDailyPlaylistComponent() {
        return () -> fragment -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            fragment.dailyPlaylistPresenter = app.di.DailyPlaylistPresenterFactory.provideDailyPlaylistPresenter(new app.di.PresenterModule(),
                    dailyPlaylistPaginationSource(application),
                    changePlayQueueUseCase(), playTrackClickListener(), downloadTrackClickListener());
            fragment.dependencies = baseContentListDependencies();
            fragment.myTrackerManager = new app.analytics.session.MyTrackerScreenSessionTracker();
        };
    }

    @Override
    public app.search.di.FragmentInjector.Factory searchComponent() {
        return () -> fragment -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            fragment.presenter = new app.search3.SearchPresenterImpl(application, api.ApiServiceProvider.createApiService(application),
                    app.core.TrackDatabase.getInstance(application), application.appModule().itemMapper());
            fragment.trackConstraintHelper = application.getTrackConstraintHelper();
            fragment.advertisingAdapterDependencies = advertisingAdapterDependencies();
            fragment.myTrackerManager = new app.analytics.session.MyTrackerScreenSessionTracker();
        };
    }

    /**
     * The menu's presenter: downloads and deletions of the track's files, the favourite and
     * "don't suggest" playlists, the add-to-playlist dialog, on the screen in front.
     */
    @Override
    public app.track.TrackMenuInjector.Creator trackMenuInjectorFactory() {
        return () -> trackMenuPopup -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            app.fragment.host.ActivityTracker dialogManager = activityTrackerProvider.get();
            playlist.data.PlaylistTracksDataSource playlistTracksSource = new AppModule2()
                    .providePlaylistTracksDataSource(app.core.TrackDatabase.getInstance(application));
            app.playlist3.PlaylistTrackAdder trackAdder = playlistTrackAdder(application);
            trackMenuPopup.setDialogManager(dialogManager);
            trackMenuPopup.setShareHandler(new share.ShareHandler());
            trackMenuPopup.setPresenter(new app.track.TrackMenuPresenter(
                    dialogManager,
                    popupMenuNotifierProvider.get(),
                    application.getTrackConstraintHelper(),
                    downloadTrackClickListener(),
                    new app.track.click.ClickDeleteTrackUseCase(application.getDbProvider(),
                            new app.domain.interactors.TrackInteractor(), application.getPlayQueueRepository()),
                    new core.NetworkConnectionRepositoryImpl(application),
                    trackRepository(application),
                    new app.suggestion.DeleteFromNotSuggestionUseCase(playlistTracksSource),
                    new app.playlist.favorite.DeleteFromFavoriteUseCase(
                            new app.playlist2.PlaylistTracksRepositoryImpl(playlistTracksSource)),
                    new app.suggestion.AddToNotSuggestionUseCase(trackAdder),
                    new app.playlist.favorite.AddToFavoriteUseCase(trackAdder)));
        };
    }

    /**
     * The add-to-playlist dialog's presenter: the user's playlists, a track added through the
     * playlist track adder, the create-playlist dialog on the screen in front.
     */
    @Override
    public app.playlist.AddToPlaylistComponent.Factory addToPlaylistComponentFactory() {
        return () -> dialog -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            app.playlist.DialogInjector.injectPresenter(dialog, new app.playlist.PlaylistDialogPresenterImpl(
                    new app.playlist.interactor.PlaylistDialogInteractor(application.getContentResolver(),
                            playlistTrackAdder(application)),
                    application.getDbProvider(),
                    activityTrackerProvider.get()));
        };
    }

    /**
     * Adds tracks to the user's playlists: backup, analytics and the download a playlist asks for.
     */
    private app.playlist3.PlaylistTrackAdder playlistTrackAdder(com.app.App application) {
        return new app.playlist3.PlaylistTrackAdder(
                new app.playlist2.SqlPlaylistRepository(application.getContentResolver(),
                        app.core.TrackDatabase.getInstance(application),
                        new app.lyrics.LyricsRepository(new app.lyrics.LyricsRemoteSource(),
                                new app.lyrics.ResolverLyricsStore(application.getContentResolver()),
                                application.getLyricsCache())),
                new app.domain.interactors.BillingStatusChecker(billingManager()),
                application.getDbProvider(),
                application.getTrackConstraintHelper(),
                application.getAnalyticsClient());
    }

    /**
     * The create-playlist dialog's presenter makes playlists in the playlist table; a track given to
     * the dialog is added through the playlist track adder (backup, analytics, download).
     */
    @Override
    public app.dialogs.createplaylist.CreatePlaylistComponent.Factory createPlaylistComponentFactory() {
        return () -> dialog -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            app.core.TrackDatabase database = app.core.TrackDatabase.getInstance(application);
            app.playlist3.PlaylistTrackAdder trackAdder = new app.playlist3.PlaylistTrackAdder(
                    new app.playlist2.SqlPlaylistRepository(application.getContentResolver(), database,
                            new app.lyrics.LyricsRepository(new app.lyrics.LyricsRemoteSource(),
                                    new app.lyrics.ResolverLyricsStore(application.getContentResolver()),
                                    new app.lyrics.ContextLyricsStore(application))),
                    new app.domain.interactors.BillingStatusChecker(billingManager()),
                    application.getDbProvider(),
                    application.getTrackConstraintHelper(),
                    application.getAnalyticsClient());
            dialog.setPresenter(new app.dialogs.createplaylist.CreatePlaylistPresenter(
                    new playlist2.PlaylistRepository(new playlist.data.PlaylistDataSource(database), trackAdder)));
        };
    }

    @Override
    public di.FragmentInjector.Factory musicSetsComponentFactory() {
        return () -> fragment -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            fragment.setPresenter(new di.MusicSetsModule().provideMusicSetsContract(
                    musicSetSourceProvider().getMusicSetPagedSource()));
            fragment.setAdvertisingAdapterDependencies(new app.adapters.AdvertisingAdapterDependencies(
                    application.adsPresenter(), application.appModule().appSettings()));
            fragment.setNetworkStateManager(networkStateObservable().getNetworkStateManager().notifier());
            fragment.setMyTrackerManager(new app.analytics.session.MyTrackerScreenSessionTracker());
        };
    }

    @Override
    public NetworkComponent getNetworkComponent() {
        return () -> api.ApiServiceProvider.INSTANCE.getApi();
    }

    @Override
    public listeners.TrackItemClickListener getTrackItemClickListener() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        return new listeners.TrackItemClickListener(downloadTrackClickListener(), application.getTrackConstraintHelper());
    }

    @Override
    public music.MusicServiceConnection musicServiceConnection() {
        return (music.MusicServiceConnection) AppProvider.from(AppProvider.getAppContext()).appModule().itemMapper();
    }

    @Override
    public app.billing.PurchaseObservable billingRepository() {
        return purchaseObservable();
    }

    /**
     * The daily playlist screen gets its row taps, constraint helper, update link, event logger
     * and backup manager, and its presenter over the daily playlist's source.
     */
    @Override
    public com.app.daily_playlist.di.DailyPlaylistComponent dailyPlaylistComponent() {
        return fragment -> {
            com.app.App application = AppProvider.from(AppProvider.getAppContext());
            fragment.setDefaultTrackItemClickListener(getTrackItemClickListener());
            fragment.setTrackConstraintHelper(application.getTrackConstraintHelper());
            fragment.setUpdateAppSettings(new update.UpdateSettings(
                    "market://details?id=" + application.getPackageName()));
            fragment.setEventLogger(application.getEventLogger());
            fragment.setBackupManager(application.getBackupManager());
            fragment.setPresenter(new t4.DailyPlaylistPresenter(dailyPlaylistPaginationSource(application), application));
        };
    }

    /** The named events go to the app's analytics loggers. */
    @Override
    public com.app.analytics.AnalyticsTracker getAnalyticsTracker() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        com.app.analytics.di.AnalyticsModule analyticsModule = new com.app.analytics.di.AnalyticsModule(app);
        com.app.analytics.AnalyticsLogger logger = com.app.analytics.di.CompositeLoggerFactory.create(analyticsModule,
                com.app.analytics.di.AllLoggersArrayFactory.create(analyticsModule)).get();
        return new com.app.analytics.AnalyticsTracker() {
            @Override
            public void trackEvent(String event) {
                logger.logEvent(event);
            }

            @Override
            public void trackEvent(String event, com.app.analytics.event.EventParams params) {
                logger.logEvent(event, params);
            }
        };
    }

    /**
     * The daily playlist's pagination source, from its own component (app.di.AppComponent): the playlist
     * endpoint with the session's tokens, cached for the options' interval, restricted tracks dropped
     * unless the user has premium.
     */
    private playlist3.DailyPlaylistPaginationSource dailyPlaylistPaginationSource(com.app.App application) {
        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(app.network.ApiBaseUrl.get())
                .client(api.ApiServiceProvider.INSTANCE.sharedClient().newBuilder()
                        .addInterceptor(new app.network.TokenInterceptor(application.getTokenDataSource())).build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        app.billing.BillingManager billingManager = application.appModule().playlistHelper();
        return app.di.AppComponent.Factory.create(new app.di.AppDependencies() {
            @Override
            public retrofit2.Retrofit getRetrofit() {
                return retrofit;
            }

            @Override
            public android.content.Context getContext() {
                return application;
            }

            @Override
            public app.core.NetworkConnectionRepository getNetworkConnectionRepository() {
                return new core.NetworkConnectionRepositoryImpl(application);
            }

            @Override
            public app.playback.GlobalIdProvider getGlobalIdProvider() {
                return application::getGlobalId;
            }

            @Override
            public app.settings.ConstraintSettings getConstraintSettings() {
                return () -> billingManager != null && billingManager.isSubscribed();
            }

            @Override
            public time.TimeKeeper getTimeRepository() {
                return new time.SystemTimeKeeper();
            }
        }).getPaginationSource();
    }

    /**
     * The rewarded video of the ad mediation SDK, shown on the screen that holds the dialog; a
     * watched video has the subscription state read again (added for the no-premium screen).
     */
    @Override
    public rewarded.RewardedComponent rewardedComponent() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        app.ads.di.AdsNetworkModule networkModule = new app.ads.di.AdsNetworkModule();
        app.ads.di.AppodealModule appodealModule = new app.ads.di.AppodealModule();
        app.ads.di.AdsManagerModule adsManagerModule = new app.ads.di.AdsManagerModule();
        app.rewarded.RewardedModule rewardedModule = new app.rewarded.RewardedModule();
        app.ads.appodeal.AppodealConfig appodealConfig = appodealModule.provideAppodealConfig(
                networkModule.provideAdPreferences(app.appModule().createSharedPreferences(app)),
                networkModule.provideResources(app));
        app.util.injection.CoroutineRewardedInteractor interactor = rewardedModule.provideCoroutineRewardedInteractor(
                rewardedModule.provideRewardedInteractor(adsManagerModule.provideRewardedAdsRepository(
                        adsManagerModule.provideRewardedAdSource(appodealModule.provideRewardedVideoAdSource(appodealConfig)))));
        app.billing.BillingManager billingManager = app.appModule().playlistHelper();
        return dialog -> dialog.setPresenter(new rewarded.RewardedVideoPresenter(interactor, billingManager,
                () -> (androidx.appcompat.app.AppCompatActivity) dialog.requireActivity()));
    }

    /**
     * The feed's presenter: the feed pages come from the app's API, its tracks play through the
     * play queue and the music service.
     */
    @Override
    public app.feed.presentation.FeedPresenter feedPresenter() {
        com.app.App application = AppProvider.from(AppProvider.getAppContext());
        app.di3.FeedModule module = new app.di3.FeedModule();
        return module.providePlayerController(
                module.provideInteractor(application,
                        module.provideDataSourceCoroutine(api.ApiServiceProvider.createApiService(application))),
                application.getNetworkConnectionRepository(), playTrackClickListener(), changePlayQueueUseCase());
    }

    /** The live-set lookup goes to the live-set API with the session's token. */
    @Override
    public com.app.liveset.di.LivesetComponent livesetComponent() {
        com.app.App app = AppProvider.from(AppProvider.getAppContext());
        return activity -> activity.setPresenter(new com.app.liveset.presenter.LivesetPresenter(
                new com.app.liveset.data.remote.LiveSetRemoteClient(
                        com.app.api.network.NetworkModule.provideService(app.getNetworkConfig()),
                        app.getTokenDataSource())));
    }

    @Override
    public com.app.ad.audio.pelrorio.FenveliaDialogComponent.Factory activityBuilder() {
        return () -> activity -> activity.fenveliaDialogPresenter = new com.app.ad.presenter.FenveliaDialogPresenter(
                AppProvider.from(AppProvider.getAppContext()).audioAdInteractor());
    }
}
