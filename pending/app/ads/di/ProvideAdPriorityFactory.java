package app.ads.di;

import app.settings3.AppSettings;
import preferences.AdPriority;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAdPriorityFactory implements Factory<AdPriority> {
  /**
   * Builds AdPriority from AppSettings through the network module.
   */
  public static AdPriority provide(AdsNetworkModule instance, AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdPriority(appSettings));
  }
}
