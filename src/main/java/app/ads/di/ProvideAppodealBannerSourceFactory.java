/*
 * Creates an AppodealBannerSource from an AppodealConfig using
 * AppodealModule.provideAppodealBannerSource. The config provider is held from construction and
 * read on every get(), after which the static provide applies the non-null check to the module's
 * result.
 */
package app.ads.di;

import app.ads.AppodealBannerSource;
import app.ads.appodeal.AppodealConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppodealBannerSourceFactory implements Factory<AppodealBannerSource> {
  private final AppodealModule module;

  /**
   * The same AppodealConfig type also feeds the interstitial, native and rewarded video source
   * factories.
   */
  private final Provider<AppodealConfig> appodealConfigProvider;

  public ProvideAppodealBannerSourceFactory(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider) {
    this.module = module;
    this.appodealConfigProvider = appodealConfigProvider;
  }

  public static ProvideAppodealBannerSourceFactory create(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider) {
    return new ProvideAppodealBannerSourceFactory(module, appodealConfigProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AppodealBannerSource get() {
    return provide(module, appodealConfigProvider.get());
  }

  public static AppodealBannerSource provide(AppodealModule instance,
      AppodealConfig appodealConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppodealBannerSource(appodealConfig));
  }
}
