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
}
