package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.AppodealInterstitialSource;
import app.ads.FullscreenAdLoader;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInterstitialSourcesMapFactory implements Factory<HashMap<String, PermissionRequester>> {
  /**
   * Puts the in-house and Appodeal interstitial sources into one String-keyed map for the
   * interstitial prioritizer.
   */
  public static HashMap<String, PermissionRequester> provide(AppodealModule instance,
      FullscreenAdLoader audioAdsSource,
      AppodealInterstitialSource appodealInterstitialSource) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideInterstitialSourcesMap(audioAdsSource, appodealInterstitialSource));
  }
}
