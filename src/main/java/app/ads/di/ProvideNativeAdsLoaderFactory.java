/*
 * Supplies a UserIdSetter from AdsRepositoryModule.provideNativeAdsLoader, which takes no inputs,
 * so the factory holds only the module; the static provide throws a NullPointerException if the
 * module returns null.
 */
package app.ads.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.UserIdSetter;

public final class ProvideNativeAdsLoaderFactory implements Factory<UserIdSetter> {
  private final AdsRepositoryModule module;

  public ProvideNativeAdsLoaderFactory(AdsRepositoryModule module) {
    this.module = module;
  }

  public static ProvideNativeAdsLoaderFactory create(AdsRepositoryModule module) {
    return new ProvideNativeAdsLoaderFactory(module);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public UserIdSetter get() {
    return provide(module);
  }

  public static UserIdSetter provide(AdsRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeAdsLoader());
  }
}
