package app.ads.di;

import app.settings3.TypeConfigSource;
import preferences.AdPriority;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAdsNetworkPreferencesFactory implements Factory<TypeConfigSource> {
  /**
   * TypeConfigSource is built from AdPriority and feeds both prioritizers.
   */
  public static TypeConfigSource provide(AppodealModule instance, AdPriority adPriority) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideAdsNetworkPreferences(adPriority));
  }
}
