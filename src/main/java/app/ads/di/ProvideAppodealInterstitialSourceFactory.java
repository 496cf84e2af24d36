/*
 * Creates an AppodealInterstitialSource from AppodealConfig via
 * AppodealModule.provideAppodealInterstitialSource; the static provide does the work and get()
 * only resolves the config provider before calling it.
 */
package app.ads.di;

import app.ads.AppodealInterstitialSource;
import app.ads.appodeal.AppodealConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppodealInterstitialSourceFactory implements Factory<AppodealInterstitialSource> {
  private final AppodealModule module;

  /**
   * Read on every get(), never cached by this factory.
   */
  private final Provider<AppodealConfig> appodealConfigProvider;

  public ProvideAppodealInterstitialSourceFactory(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider) {
    this.module = module;
    this.appodealConfigProvider = appodealConfigProvider;
  }

  public static ProvideAppodealInterstitialSourceFactory create(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider) {
    return new ProvideAppodealInterstitialSourceFactory(module, appodealConfigProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AppodealInterstitialSource get() {
    return provide(module, appodealConfigProvider.get());
  }

  public static AppodealInterstitialSource provide(AppodealModule instance,
      AppodealConfig appodealConfig) {
    // The module's result is checked for null here, so a null source fails at this call with a
    // NullPointerException instead of being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideAppodealInterstitialSource(appodealConfig));
  }
}
