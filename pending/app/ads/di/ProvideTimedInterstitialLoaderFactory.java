package app.ads.di;

import ads.interstitial.InterstitialLoader;
import time.TimeKeeper;
import app.settings3.AppSettings;
import app.timing.TimestampStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideTimedInterstitialLoaderFactory implements Factory<InterstitialLoader> {
  /**
   * Takes an InterstitialLoader and returns another one, built with settings, a TimeKeeper and a
   * TimestampStore.
   */
  public static InterstitialLoader provide(AdsRepositoryModule instance,
      InterstitialLoader repository, AppSettings settings, TimeKeeper keeper,
      TimestampStore store) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideTimedInterstitialLoader(repository, settings, keeper, store));
  }
}
