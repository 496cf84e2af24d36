package app.ads.di;

import tw.Factory;
import tw.Preconditions;
import ui.contracts.UserIdSetter;

public final class ProvideNativeAdsLoaderFactory implements Factory<UserIdSetter> {
  /**
   * Takes no inputs besides the module itself.
   */
  public static UserIdSetter provide(AdsRepositoryModule instance) {
    return Preconditions.f(instance.provideNativeAdsLoader());
  }
}
