package app.ads.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.UserIdSetter;

public final class ProvideNativeAdsLoaderFactory implements Factory<UserIdSetter> {
  /**
   * Takes no inputs besides the module itself.
   */
  public static UserIdSetter provide(AdsRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeAdsLoader());
  }
}
