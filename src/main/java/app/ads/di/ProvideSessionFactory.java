/*
 * Assembles the AdsPresenter from six inputs, passed to AdsManagerModule.provideAdsManager: a
 * MusicServiceConnection, a BillingManager, a SubscriptionStateInPreferencesUseCase, a coroutine
 * scope, an AdsManager and an InterstitialShower. The providers are stored at construction and
 * resolved in declaration order on each get(), which then calls the static provide. The AdsManager
 * and InterstitialShower inputs are the types built by ProvideAdInteractorFactory and
 * ProvideInterstitialInteractorFactory, so by type this factory sits at the end of the banner,
 * native and interstitial chains. A null result from the module becomes a NullPointerException.
 */
package app.ads.di;

import ads.interstitial.InterstitialShower;
import app.billing.BillingManager;
import music.MusicServiceConnection;
import app.subscription.SubscriptionStateInPreferencesUseCase;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsManager;
import ui.contracts.AdsPresenter;
import javax.inject.Provider;

public final class ProvideSessionFactory implements Factory<AdsPresenter> {
  private final AdsManagerModule module;

  private final Provider<MusicServiceConnection> musicServiceConnectionProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<SubscriptionStateInPreferencesUseCase> subscriptionStateInPreferencesUseCaseProvider;

  /**
   * A kotlinx CoroutineScope handed to the module; its lifetime belongs to whoever supplies the
   * provider, not to this factory.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * The module method called provideAdsManager returns an AdsPresenter; this field supplies the
   * separate AdsManager type as one of its inputs.
   */
  private final Provider<AdsManager> adsManagerProvider;

  /**
   * Supplies the InterstitialShower passed last to the module.
   */
  private final Provider<InterstitialShower> interstitialShowerTappingProvider;

  public ProvideSessionFactory(AdsManagerModule module, Provider<MusicServiceConnection> musicServiceConnectionProvider, Provider<BillingManager> billingManagerProvider, Provider<SubscriptionStateInPreferencesUseCase> subscriptionStateInPreferencesUseCaseProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<AdsManager> adsManagerProvider, Provider<InterstitialShower> interstitialShowerTappingProvider) {
    this.module = module;
    this.musicServiceConnectionProvider = musicServiceConnectionProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.subscriptionStateInPreferencesUseCaseProvider = subscriptionStateInPreferencesUseCaseProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.interstitialShowerTappingProvider = interstitialShowerTappingProvider;
  }

  public static ProvideSessionFactory create(AdsManagerModule module, Provider<MusicServiceConnection> musicServiceConnectionProvider, Provider<BillingManager> billingManagerProvider, Provider<SubscriptionStateInPreferencesUseCase> subscriptionStateInPreferencesUseCaseProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<AdsManager> adsManagerProvider, Provider<InterstitialShower> interstitialShowerTappingProvider) {
    return new ProvideSessionFactory(module, musicServiceConnectionProvider, billingManagerProvider, subscriptionStateInPreferencesUseCaseProvider, coroutineScopeProvider, adsManagerProvider, interstitialShowerTappingProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdsPresenter get() {
    // Evaluation runs left to right, so if an earlier provider throws, the later ones, including
    // the AdsManager and InterstitialShower, are never asked.
    return provide(module, musicServiceConnectionProvider.get(), billingManagerProvider.get(), subscriptionStateInPreferencesUseCaseProvider.get(), coroutineScopeProvider.get(), adsManagerProvider.get(), interstitialShowerTappingProvider.get());
  }

  public static AdsPresenter provide(AdsManagerModule instance,
      MusicServiceConnection musicServiceConnection, BillingManager billingManager,
      SubscriptionStateInPreferencesUseCase subscriptionStateInPreferencesUseCase,
      CoroutineScope coroutineScope, AdsManager adsManager,
      InterstitialShower interstitialShowerTapping) {
    // The six arguments go in field order, and their types all differ, so a mistaken reorder would
    // not compile.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsManager(musicServiceConnection, billingManager, subscriptionStateInPreferencesUseCase, coroutineScope, adsManager, interstitialShowerTapping));
  }
}
