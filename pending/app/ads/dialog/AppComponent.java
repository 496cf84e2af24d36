/*
 * Assembles the ad dialog's object graph and exposes it as a FenveliaDialogHandler.
 * Builder.setDependencies must run before build, which fills in default modules and constructs
 * AppComponentImpl. Its constructor stores the modules and then runs initialize, which chains
 * providers from the dependencies' context and shared preferences up to a DoubleCheck-wrapped
 * audio ad handler. The remaining accessors build their object trees on demand from static module
 * provide methods, reading values from the dependencies object through Dagger's null checks. The
 * two inject methods give each dialog or activity a newly built interactor or presenter.
 */
package app.ads.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import fenvelia.FenveliaController;
import ads.interstitial.InterstitialLoader;
import ads.presenter.AudioAdPresenter;
import ads.presenter.CommonAdPresenter;
import app.ads.audio.AudioAdHandlerImpl;
import app.ads.audio.AudioAdHandlerImpl_Factory;
import app.ads.audio.AudioAdSettings;
import app.ads.di.FenveliaModule;
import app.ads.di.AdsManagerModule;
import app.ads.di.AdsNetworkModule;
import app.ads.di.AdsRepositoryModule;
import app.ads.di.AppodealModule;
import app.ads.di.ProvideAdDisplayerFactory;
import app.ads.di.ProvideAdPriorityFactory;
import app.ads.di.ProvideAdPriorityLoaderFactory;
import app.ads.di.ProvideAdShowerFactory;
import app.ads.di.ProvideFenveliaControllerFactory;
import app.ads.di.ProvideFenveliaRequestFactory;
import app.ads.di.ProvideAdsApiFactory;
import app.ads.di.ProvideAdsControllerFactory;
import app.ads.di.ProvideAdsManagerFactory;
import app.ads.di.ProvideAdsPreferencesFactory;
import app.ads.di.ProvideAdsSettingsStoreFactory;
import app.ads.di.ProvideAdsStateStoreFactory;
import app.ads.di.ProvideAppodealBannerSourceFactory;
import app.ads.di.ProvideAppodealConfigFactory;
import app.ads.di.ProvideAppodealInterstitialSourceFactory;
import app.ads.di.ProvideAppodealNativeSourceFactory;
import app.ads.di.ProvideAppodealRewardedSourceFactory;
import app.ads.di.ProvideAudioAdConfigFactory;
import app.ads.di.ProvideBannerPrioritizerFactory;
import app.ads.di.ProvideBannerRepositoryFactory;
import app.ads.di.ProvideBannerSourcesFactory;
import app.ads.di.ProvideDirectBannerSourceFactory;
import app.ads.di.ProvideDirectInterstitialSourceFactory;
import app.ads.di.ProvideInterstitialLoaderFactory;
import app.ads.di.ProvideInterstitialPrioritizerFactory;
import app.ads.di.ProvideInterstitialSourcesFactory;
import app.ads.di.ProvideNativeAdProviderFactory;
import app.ads.di.ProvideNativeAdsParamsFactory;
import app.ads.di.ProvideNativeRepositoryFactory;
import app.ads.di.ProvideResourcesFactory;
import app.ads.di.ProvideRewardedAdControllerFactory;
import app.ads.di.ProvideRewardedAdSourceFactory;
import app.ads.di.ProvideUserIdSetterFactory;
import app.ads.di.ProvideWrappedAdDisplayerFactory;
import app.ads.display.AdDisplayer;
import app.ads.display.AdShower;
import app.rewarded.ProvideCoroutineRewardedInteractorFactory;
import app.rewarded.ProvideRewardedInteractorFactory;
import app.rewarded.RewardedModule;
import app.rewarded.ads.AppodealRewardedSource;
import app.rewarded.ads.RewardedAdController;
import app.rewarded.ads.RewardedAdSource;
import ui.contracts.AdsApi;
import ui.contracts.AdsController;
import ui.contracts.AdsManager;
import ui.contracts.AdsPresenter;
import ui.contracts.UserIdSetter;
import app.util.injection.CoroutineRewardedInteractor;
import app.util.injection.FieldInjector;
import app.util.injection.RewardedVideoDialog;
import appodeal.AppodealConfig;
import banner.BannerAdSource;
import config.AdPrioritizer;
import config.AudioAdConfig;
import deps.AdmanDialogDependencies;
import injectors.ActivityInjector;
import interactor.RewardedInteractor;
import interstitials.InterstitialAdSource;
import nativeads.NativeAds;
import nativesource.NativeAdProvider;
import network.AdPriorityLoader;
import player.PlayerButtonHandler;
import preferences.AdPriority;
import preferences.AdsPreferences;
import preferences.AdsSettingsStore;
import preferences.AdsStateStore;
import repository.BannerRepository;
import app.ads.AppodealBannerSource;
import app.ads.AppodealInterstitialSource;
import app.ads.AppodealNativeSource;
import sources.DirectBannerSource;
import sources.DirectInterstitialSource;
import tracking.Tracker;

import com.pelrorio.fenvelia.FenveliaRequest;

import java.util.HashMap;

import net.solnoto.feature.ads.implementation.ui.FenveliaDialogActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires the ad dialog graph by hand. Only the audio ad handler sits behind a stored provider;
 * every other accessor calls its provide method again on each call and keeps no result.
 */
public final class AppComponent {
    /**
     * Each call returns an independent Builder, so separate builders share no modules or
     * dependencies.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private FenveliaModule fenveliaModule;
        private AdsNetworkModule adsNetworkModule;
        private AdsManagerModule adsManagerModule;
        private AppodealModule appodealModule;
        private AdsRepositoryModule adsRepositoryModule;
        private RewardedModule rewardedModule;
        private AdmanDialogDependencies fenveliaDialogDependencies;

        /**
         * This is the only setter. The modules have none, so build() always creates them with
         * their no-argument constructors.
         */
        public Builder setDependencies(AdmanDialogDependencies dependencies) {
            // Dagger's checkNotNull throws NullPointerException right here on a null argument, so
            // a null dependencies object fails at this call rather than at build. Returning this
            // allows chaining into build().
            fenveliaDialogDependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        /**
         * fenveliaDialogDependencies stays null unless setDependencies was called first. It is handed
         * to h_2.a with its class before the component is built.
         */
        public FenveliaDialogHandler build() {
            // The default modules are written back into the builder's fields. Calling build twice
            // on one Builder therefore gives two components that share the same module instances,
            // while each component keeps its own audio ad handler.
            if (fenveliaModule == null) {
                fenveliaModule = new FenveliaModule();
            }
            if (adsNetworkModule == null) {
                adsNetworkModule = new AdsNetworkModule();
            }
            if (adsManagerModule == null) {
                adsManagerModule = new AdsManagerModule();
            }
            if (appodealModule == null) {
                appodealModule = new AppodealModule();
            }
            if (adsRepositoryModule == null) {
                adsRepositoryModule = new AdsRepositoryModule();
            }
            if (rewardedModule == null) {
                rewardedModule = new RewardedModule();
            }
            // Dagger's checkBuilderRequirement throws IllegalStateException naming
            // AdmanDialogDependencies when the field is still null. This is the point where
            // skipping setDependencies fails.
            Preconditions.checkBuilderRequirement(fenveliaDialogDependencies, AdmanDialogDependencies.class);
            return new AppComponentImpl(fenveliaModule, adsNetworkModule, adsManagerModule, appodealModule,
                    adsRepositoryModule, rewardedModule, fenveliaDialogDependencies);
        }

        /**
         * Private so that builders come only from AppComponent.builder().
         */
        private Builder() {}
    }

    /**
     * The public overrides and the two inject methods fulfil the FenveliaDialogHandler contract.
     * The package-private accessors are internal nodes of the graph that call one another.
     */
    private static final class AppComponentImpl extends FenveliaDialogHandler {
        /**
         * These provider fields are assigned only in initialize, which the constructor calls.
         * Before that they are null.
         */
        Provider<Context> contextProvider;
        Provider<SharedPreferences> sharedPreferencesProvider;
        Provider<AdsPreferences> adsPreferencesProvider;
        Provider<AudioAdConfig> audioAdConfigProvider;
        Provider<FenveliaRequest.b_2> fenveliaRequestProvider;
        Provider<FenveliaController> fenveliaControllerProvider;
        Provider<AudioAdHandlerImpl> audioAdHandlerProvider;
        private final AppComponentImpl appComponentImpl = this;
        private final AdsNetworkModule adsNetworkModule;
        private final AdmanDialogDependencies dependencies;
        private final AdsRepositoryModule adsRepositoryModule;
        private final AppodealModule appodealModule;
        private final AdsManagerModule adsManagerModule;
        private final RewardedModule rewardedModule;

        /**
         * Modules are stored before initialize runs. fenveliaModule is not kept as a field; only the
         * providers built in initialize hold it.
         */
        AppComponentImpl(FenveliaModule fenveliaModule, AdsNetworkModule adsNetworkModule,
                         AdsManagerModule adsManagerModule, AppodealModule appodealModule,
                         AdsRepositoryModule adsRepositoryModule, RewardedModule rewardedModule,
                         AdmanDialogDependencies dependencies) {
            this.adsNetworkModule = adsNetworkModule;
            this.dependencies = dependencies;
            this.adsRepositoryModule = adsRepositoryModule;
            this.appodealModule = appodealModule;
            this.adsManagerModule = adsManagerModule;
            this.rewardedModule = rewardedModule;
            initialize(fenveliaModule, adsNetworkModule, adsManagerModule, appodealModule, adsRepositoryModule,
                    rewardedModule, dependencies);
        }

        // Builds the providers that back the audio ad handler; the handler itself is created only once.
        private void initialize(FenveliaModule fenveliaModule, AdsNetworkModule adsNetworkModule,
                                AdsManagerModule adsManagerModule, AppodealModule appodealModule,
                                AdsRepositoryModule adsRepositoryModule, RewardedModule rewardedModule,
                                AdmanDialogDependencies dependencies) {
            // These providers read from dependencies on each get() instead of capturing the values
            // now.
            contextProvider = new ContextProvider(dependencies);
            // Like the context provider, this one is passed to later factories rather than being
            // called here.
            sharedPreferencesProvider = new SharedPreferencesProvider(dependencies);
            // Order matters here: each create call receives the provider assigned just above it.
            // Moving a line up would pass a still-null field.
            adsPreferencesProvider = ProvideAdsPreferencesFactory.create(adsNetworkModule, sharedPreferencesProvider);
            // The audio ad config is derived from the preferences provider through fenveliaModule.
            audioAdConfigProvider = ProvideAudioAdConfigFactory.create(fenveliaModule, adsPreferencesProvider);
            // The request provider depends on the audio config provider, continuing the chain
            // preferences → config → request.
            fenveliaRequestProvider = ProvideFenveliaRequestFactory.create(fenveliaModule, audioAdConfigProvider);
            // The cast throws ClassCastException if create ever returns some other Provider
            // implementation.
            ProvideFenveliaRequestFactory fenveliaRequestFactory = (ProvideFenveliaRequestFactory) fenveliaRequestProvider;
            // The controller needs both the context provider and the request factory. At this
            // point it is the last link before the handler.
            fenveliaControllerProvider = ProvideFenveliaControllerFactory.create(fenveliaModule, contextProvider,
                    fenveliaRequestFactory);
            // Dagger's DoubleCheck creates the handler lazily on the first get() and uses
            // double-checked locking. Concurrent first calls still yield one instance, and that
            // instance is returned for the life of this component.
            audioAdHandlerProvider = DoubleCheck.provider(AudioAdHandlerImpl_Factory.create(fenveliaControllerProvider));
        }

        /**
         * Each injection gets a new AudioAdPresenter built over a new Tracker.
         */
        private FenveliaDialogActivity injectFenveliaDialogActivity(FenveliaDialogActivity activity) {
            // Building the presenter calls tracker(), so the first activity injected here may be
            // what triggers creation of the audio ad handler.
            ActivityInjector.injectPresenter(activity, audioAdPresenter());
            return activity;
        }

        /**
         * The dialog receives a coroutine interactor wrapping a new rewarded interactor chain.
         */
        private RewardedVideoDialog injectRewardedVideoDialog(RewardedVideoDialog dialog) {
            // The chain beneath this call is rewardedInteractor → rewardedAdController →
            // rewardedAdSource → appodealRewardedSource → appodealConfig. A null context or shared
            // preferences therefore surfaces as a NullPointerException during injection.
            FieldInjector.injectInteractor(dialog, coroutineRewardedInteractor());
            return dialog;
        }

        /**
         * Each call builds a new interstitial prioritizer, including its own sources and priority,
         * before the loader is created.
         */
        InterstitialLoader interstitialLoader() {
            return ProvideInterstitialLoaderFactory.provideInterstitialLoader(adsRepositoryModule,
                    interstitialPrioritizer());
        }

        /**
         * The native ads params come from adsRepositoryModule alone and read nothing from
         * dependencies.
         */
        NativeAds.NativeRepository nativeRepository() {
            return ProvideNativeRepositoryFactory.provideNativeRepository(adsRepositoryModule, nativeAdProvider(),
                    ProvideNativeAdsParamsFactory.provideNativeAdsParams(adsRepositoryModule));
        }

        /**
         * Each call builds a new AdPriorityLoader over a newly obtained AdsPreferences.
         */
        AdPriority adPriority() {
            return ProvideAdPriorityFactory.provideAdPriority(appodealModule, adPriorityLoader());
        }

        /**
         * The controller sits on top of the rewarded chain. Only the bottom link, the Appodeal
         * source, touches configuration.
         */
        RewardedAdController rewardedAdController() {
            return ProvideRewardedAdControllerFactory.provideRewardedAdController(adsManagerModule,
                    rewardedAdSource());
        }

        /**
         * This wraps the Appodeal rewarded source through adsManagerModule.
         */
        RewardedAdSource rewardedAdSource() {
            return ProvideRewardedAdSourceFactory.provideRewardedAdSource(adsManagerModule,
                    appodealRewardedSource());
        }

        /**
         * Each call builds its own AppodealConfig, which reads preferences and resources again.
         */
        AppodealRewardedSource appodealRewardedSource() {
            return ProvideAppodealRewardedSourceFactory.provideAppodealRewardedSource(appodealModule,
                    appodealConfig());
        }

        /**
         * Map keys are chosen inside provideBannerSources; direct and Appodeal sources are both
         * offered.
         */
        HashMap<String, BannerAdSource> bannerSources() {
            // Each call builds one direct source and one Appodeal source. The direct source reads
            // the API service and builds its own AdsApi and AdsStateStore.
            return ProvideBannerSourcesFactory.provideBannerSources(appodealModule, directBannerSource(),
                    appodealBannerSource());
        }

        /**
         * This follows the same shape as bannerSources. The direct and Appodeal interstitial
         * sources are built independently, so each gets its own AdsApi and config object.
         */
        HashMap<String, InterstitialAdSource> interstitialSources() {
            return ProvideInterstitialSourcesFactory.provideInterstitialSources(appodealModule,
                    directInterstitialSource(), appodealInterstitialSource());
        }

        /**
         * The coroutine interactor is layered over the plain rewarded interactor produced by
         * rewardedInteractor().
         */
        CoroutineRewardedInteractor coroutineRewardedInteractor() {
            return ProvideCoroutineRewardedInteractorFactory.provideCoroutineRewardedInteractor(rewardedModule,
                    rewardedInteractor());
        }

        /**
         * Dagger's checkNotNullFromComponent throws NullPointerException if getContext() returns
         * null. Any accessor that reaches resources() can fail this way.
         */
        Resources resources() {
            // Every value taken from dependencies passes through h_2.e before use. The other
            // accessors follow the same pattern.
            return ProvideResourcesFactory.provideResources(adsNetworkModule, Preconditions.checkNotNullFromComponent(dependencies.getContext()));
        }

        /**
         * The interactor receives a new controller on every call.
         */
        RewardedInteractor rewardedInteractor() {
            return ProvideRewardedInteractorFactory.provideRewardedInteractor(rewardedModule,
                    rewardedAdController());
        }

        /**
         * getApiService() is checked for null before adsApi() and adsStateStore() are evaluated,
         * following Java's left-to-right argument order.
         */
        DirectBannerSource directBannerSource() {
            return ProvideDirectBannerSourceFactory.provideDirectBannerSource(adsNetworkModule,
                    Preconditions.checkNotNullFromComponent(dependencies.getApiService()), adsApi(), adsStateStore());
        }

        /**
         * This mirrors directBannerSource. The two direct sources do not share their AdsApi or
         * state store.
         */
        DirectInterstitialSource directInterstitialSource() {
            return ProvideDirectInterstitialSourceFactory.provideDirectInterstitialSource(adsNetworkModule,
                    Preconditions.checkNotNullFromComponent(dependencies.getApiService()), adsApi(), adsStateStore());
        }

        /**
         * The loader depends only on preferences. It is reached through adPriority() from both
         * prioritizers.
         */
        AdPriorityLoader adPriorityLoader() {
            return ProvideAdPriorityLoaderFactory.provideAdPriorityLoader(adsNetworkModule, adsPreferences());
        }

        /**
         * Many accessors call this, and nothing here stores the result, so preferences are
         * requested anew each time.
         */
        @Override
        public AdsPreferences adsPreferences() {
            // A null shared preferences object throws NullPointerException here. Many chains pass
            // through this method, so that failure can appear far from the caller.
            return ProvideAdsPreferencesFactory.provideAdsPreferences(adsNetworkModule,
                    Preconditions.checkNotNullFromComponent(dependencies.getSharedPreferences()));
        }

        /**
         * The Tracker also serves as the PlayerButtonHandler, and each call returns a new Tracker.
         */
        @Override
        public PlayerButtonHandler playerButtonHandler() {
            // This return path also calls audioAdHandlerProvider.get(), so requesting a button
            // handler can create the audio ad handler.
            return tracker();
        }

        @Override
        public UserIdSetter userIdSetter() {
            // This needs only adsRepositoryModule and reads nothing from dependencies.
            return ProvideUserIdSetterFactory.provideUserIdSetter(adsRepositoryModule);
        }

        @Override
        public AdsManager adsManager() {
            // The four dependency getters are checked before adsController() and adShower() run.
            // For example, adsController() alone calls adsPreferences() five times: once each
            // inside the Appodeal banner config, the priority loader, the Appodeal native config,
            // the Appodeal native source, and the controller itself.
            return ProvideAdsManagerFactory.provideAdsManager(adsManagerModule,
                    Preconditions.checkNotNullFromComponent(dependencies.getActivityProvider()), Preconditions.checkNotNullFromComponent(dependencies.getAnalytics()),
                    Preconditions.checkNotNullFromComponent(dependencies.getPremiumState()), Preconditions.checkNotNullFromComponent(dependencies.getNavigator()), adsController(),
                    adShower());
        }

        /**
         * Returns a new CommonAdPresenter per call, so callers do not share presenter state.
         */
        @Override
        public AdsPresenter adsPresenter() {
            return commonAdPresenter();
        }

        @Override
        public AdsSettingsStore adsSettingsStore() {
            // This reads the same shared preferences as adsStateStore() and adsPreferences(), but
            // through a different provide method and module call.
            return ProvideAdsSettingsStoreFactory.provideAdsSettingsStore(adsNetworkModule,
                    Preconditions.checkNotNullFromComponent(dependencies.getSharedPreferences()));
        }

        @Override
        public void inject(RewardedVideoDialog dialog) {
            // The dialog returned by the private helper is discarded, so only the field injection
            // side effect matters.
            injectRewardedVideoDialog(dialog);
        }

        @Override
        public void inject(FenveliaDialogActivity activity) {
            // As with the dialog overload, the returned activity is discarded.
            injectFenveliaDialogActivity(activity);
        }

        NativeAdProvider nativeAdProvider() {
            // The native provider is built over a new Appodeal native source on each call.
            return ProvideNativeAdProviderFactory.provideNativeAdProvider(appodealModule, appodealNativeSource());
        }

        AdPrioritizer<BannerAdSource> bannerPrioritizer() {
            // Together, bannerSources() and adPriority() here build two AppodealConfig-free paths
            // to preferences, plus the banner Appodeal config.
            return ProvideBannerPrioritizerFactory.provideBannerPrioritizer(adsRepositoryModule, bannerSources(),
                    adPriority());
        }

        /**
         * The banner and interstitial prioritizers each call adPriority(), which builds its own
         * priority loader.
         */
        AdPrioritizer<InterstitialAdSource> interstitialPrioritizer() {
            return ProvideInterstitialPrioritizerFactory.provideInterstitialPrioritizer(adsRepositoryModule,
                    interstitialSources(), adPriority());
        }

        AudioAdPresenter audioAdPresenter() {
            // The presenter owns the Tracker passed to it, and no other caller receives that
            // Tracker.
            return new AudioAdPresenter(tracker());
        }

        AppodealBannerSource appodealBannerSource() {
            // The banner source gets its own config, built from preferences and resources at call
            // time.
            return ProvideAppodealBannerSourceFactory.provideAppodealBannerSource(appodealModule, appodealConfig());
        }

        AppodealConfig appodealConfig() {
            // Both arguments are recomputed on every call, so dependencies.getSharedPreferences()
            // and getContext() are read each time a config is built.
            return ProvideAppodealConfigFactory.provideAppodealConfig(appodealModule, adsPreferences(), resources());
        }

        AppodealInterstitialSource appodealInterstitialSource() {
            // Same pattern as the banner source, with a separate config instance.
            return ProvideAppodealInterstitialSourceFactory.provideAppodealInterstitialSource(appodealModule,
                    appodealConfig());
        }

        AppodealNativeSource appodealNativeSource() {
            // The native source receives a config plus a second, separately obtained
            // AdsPreferences.
            return ProvideAppodealNativeSourceFactory.provideAppodealNativeSource(appodealModule, appodealConfig(),
                    adsPreferences());
        }

        /**
         * Every Tracker shares the audio ad handler from audioAdHandlerProvider but gets
         * preferences from a fresh adsPreferences() call.
         */
        Tracker tracker() {
            // The first tracker() call in the component runs the provider chain from initialize.
            // Every later Tracker receives that same handler instance.
            return new Tracker(audioAdHandlerProvider.get(), adsPreferences());
        }

        AudioAdSettings audioAdSettings() {
            // The settings wrap a newly obtained AdsPreferences.
            return new AudioAdSettings(adsPreferences());
        }

        CommonAdPresenter commonAdPresenter() {
            // Java evaluates the arguments left to right. tracker() and the whole adShower() chain
            // are therefore built before getActivityProvider() is checked, so a null activity
            // provider fails only after that work is done.
            return new CommonAdPresenter(tracker(), adShower(), Preconditions.checkNotNullFromComponent(dependencies.getActivityProvider()),
                    audioAdSettings(), Preconditions.checkNotNullFromComponent(dependencies.getAnalytics()), Preconditions.checkNotNullFromComponent(dependencies.getPlayerController()),
                    Preconditions.checkNotNullFromComponent(dependencies.getContext()), Preconditions.checkNotNullFromComponent(dependencies.getNavigator()),
                    Preconditions.checkNotNullFromComponent(dependencies.getPremiumState()));
        }

        AdDisplayer adDisplayer() {
            // The plain displayer is built over a new interstitial loader, which starts the
            // interstitial prioritizer chain.
            return ProvideAdDisplayerFactory.provideAdDisplayer(adsRepositoryModule, interstitialLoader());
        }

        /**
         * Layers preferences, session counter and remote config over the plain displayer, which
         * loads interstitials.
         */
        AdDisplayer wrappedAdDisplayer() {
            // getSessionCounter() and getRemoteConfig() are checked after adDisplayer() and
            // adsPreferences() have already been built.
            return ProvideWrappedAdDisplayerFactory.provideWrappedAdDisplayer(adsRepositoryModule, adDisplayer(),
                    adsPreferences(), Preconditions.checkNotNullFromComponent(dependencies.getSessionCounter()), Preconditions.checkNotNullFromComponent(dependencies.getRemoteConfig()));
        }

        /**
         * Receives the whole dependencies object instead of single getters, and it is not passed
         * through h_2.e.
         */
        AdsApi adsApi() {
            return ProvideAdsApiFactory.provideAdsApi(adsNetworkModule, dependencies);
        }

        AdsController adsController() {
            // Banner and native repositories are built independently, each pulling its own
            // Appodeal config and preferences.
            return ProvideAdsControllerFactory.provideAdsController(adsRepositoryModule, bannerRepository(),
                    nativeRepository(), adsPreferences());
        }

        BannerRepository bannerRepository() {
            // The repository is built over a new banner prioritizer.
            return ProvideBannerRepositoryFactory.provideBannerRepository(adsRepositoryModule, bannerPrioritizer());
        }

        AdsStateStore adsStateStore() {
            // The state store is created from shared preferences on each call. The two direct
            // sources therefore each get a separate store object.
            return ProvideAdsStateStoreFactory.provideAdsStateStore(adsNetworkModule,
                    Preconditions.checkNotNullFromComponent(dependencies.getSharedPreferences()));
        }

        AdShower adShower() {
            // The chain runs adShower → wrappedAdDisplayer → adDisplayer → interstitialLoader →
            // interstitialPrioritizer. Each call rebuilds all of it.
            return ProvideAdShowerFactory.provideAdShower(adsRepositoryModule, wrappedAdDisplayer(),
                    adsPreferences());
        }

        /**
         * Defers dependencies.getContext() until get() is called, querying dependencies again on
         * every call.
         */
        private static final class ContextProvider implements Provider<Context> {
            /**
             * This holds the dependencies object, not the Context, so get() always asks the object
             * again.
             */
            private final AdmanDialogDependencies dependencies;

            /**
             * Built once in initialize and handed to the Fenvelia controller factory.
             */
            ContextProvider(AdmanDialogDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                // This throws NullPointerException if getContext() is null at the moment of the
                // call, not at construction.
                return Preconditions.checkNotNullFromComponent(dependencies.getContext());
            }
        }

        /**
         * Like ContextProvider, this re-reads the shared preferences from dependencies on every
         * get().
         */
        private static final class SharedPreferencesProvider implements Provider<SharedPreferences> {
            /**
             * As in ContextProvider, the provider keeps the dependencies object itself.
             */
            private final AdmanDialogDependencies dependencies;

            /**
             * Built once in initialize and passed to the AdsPreferences provider factory.
             */
            SharedPreferencesProvider(AdmanDialogDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public SharedPreferences get() {
                // A null result throws NullPointerException from within the provider chain, for
                // example while the audio ad handler is first created.
                return Preconditions.checkNotNullFromComponent(dependencies.getSharedPreferences());
            }
        }
    }
}
