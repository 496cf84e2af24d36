package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.config.AdPrioritizer;
import app.ads.display.AdDisplayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAdsFactory implements Factory<AdDisplayer> {
  /**
   * The AdDisplayer is built from the interstitial AdPrioritizer through the repository module.
   */
  public static AdDisplayer provide(AdsRepositoryModule instance,
      AdPrioritizer<PermissionRequester> repositories) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialRepository(repositories));
  }
}
