package app.ads.di;

import ads.interstitial.InterstitialLoader;
import ads.interstitial.InterstitialShower;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInterstitialInteractorFactory implements Factory<InterstitialShower> {
  /**
   * The InterstitialShower is built from an InterstitialLoader plus AppSettings.
   */
  public static InterstitialShower provide(AdsRepositoryModule instance,
      InterstitialLoader interstitialLoader, AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialInteractor(interstitialLoader, appSettings));
  }
}
