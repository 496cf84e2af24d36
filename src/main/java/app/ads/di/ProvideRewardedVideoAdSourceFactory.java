/*
 * Creates AdCallbacks from AppodealConfig through AppodealModule.provideRewardedVideoAdSource;
 * get() resolves the config and calls the static provide, which throws a NullPointerException if
 * the module returns null.
 */
package app.ads.di;

import app.ads.appodeal.AppodealConfig;
import app.rewarded.ads.AdCallbacks;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRewardedVideoAdSourceFactory implements Factory<AdCallbacks> {
  private final AppodealModule module;

  private final Provider<AppodealConfig> appodealConfigProvider;

  public ProvideRewardedVideoAdSourceFactory(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider) {
    this.module = module;
    this.appodealConfigProvider = appodealConfigProvider;
  }

  public static ProvideRewardedVideoAdSourceFactory create(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider) {
    return new ProvideRewardedVideoAdSourceFactory(module, appodealConfigProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdCallbacks get() {
    return provide(module, appodealConfigProvider.get());
  }

  public static AdCallbacks provide(AppodealModule instance, AppodealConfig appodealConfig) {
    // AdCallbacks is the input type of ProvideCacheWriterFactory, the next step by type toward a
    // RewardedAdSource.
    return Preconditions.checkNotNullFromProvides(instance.provideRewardedVideoAdSource(appodealConfig));
  }
}
