package app.ads.di;

import app.ads.appodeal.AppodealConfig;
import app.rewarded.ads.AdCallbacks;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRewardedVideoAdSourceFactory implements Factory<AdCallbacks> {
  /**
   * The rewarded video source is built from the AppodealConfig and returned as AdCallbacks.
   */
  public static AdCallbacks provide(AppodealModule instance, AppodealConfig appodealConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideRewardedVideoAdSource(appodealConfig));
  }
}
