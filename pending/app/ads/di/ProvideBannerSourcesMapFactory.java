package app.ads.di;

import app.ads.AppodealBannerSource;
import app.ads.InHouseBannerSource;
import app.activity.handler.BaseActivityHandler;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBannerSourcesMapFactory implements Factory<HashMap<String, BaseActivityHandler>> {
  /**
   * Puts the in-house and Appodeal banner sources into one String-keyed map for the banner
   * prioritizer.
   */
  public static HashMap<String, BaseActivityHandler> provide(AppodealModule instance,
      InHouseBannerSource audioAdsSource, AppodealBannerSource appodealBannerSource) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideBannerSourcesMap(audioAdsSource, appodealBannerSource));
  }
}
