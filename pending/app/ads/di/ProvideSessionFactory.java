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

public final class ProvideSessionFactory implements Factory<AdsPresenter> {
  /**
   * Returns an AdsPresenter from the module's provideAdsManager, passing all six dependencies in
   * order; an AdsManager is one of the inputs.
   */
  public static AdsPresenter provide(AdsManagerModule instance,
      MusicServiceConnection musicServiceConnection, BillingManager billingManager,
      SubscriptionStateInPreferencesUseCase subscriptionStateInPreferencesUseCase,
      CoroutineScope coroutineScope, AdsManager adsManager,
      InterstitialShower interstitialShowerTapping) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsManager(musicServiceConnection, billingManager, subscriptionStateInPreferencesUseCase, coroutineScope, adsManager, interstitialShowerTapping));
  }
}
