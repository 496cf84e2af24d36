package app.ads.di;

import ads.interstitial.InterstitialLoader;
import ads.interstitial.InterstitialShower;
import app.settings3.AppSettings;
import tw.Factory;
import tw.Preconditions;

public final class ProvideInterstitialInteractorFactory implements Factory<InterstitialShower> {
  /**
   * The InterstitialShower is built from an InterstitialLoader plus AppSettings.
   */
  public static InterstitialShower provide(AdsRepositoryModule instance,
      InterstitialLoader interstitialLoader, AppSettings appSettings) {
    return Preconditions.f(instance.provideInterstitialInteractor(interstitialLoader, appSettings));
  }
}
