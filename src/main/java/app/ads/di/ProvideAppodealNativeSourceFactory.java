/*
 * Builds an AppodealNativeSource from an AppodealConfig plus AppSettings through
 * AppodealModule.provideAppodealNativeSource. Unlike the banner and interstitial Appodeal
 * factories, this one also takes settings. Each get() resolves config and then settings, and calls
 * the static provide, whose non-null check turns a null module result into a NullPointerException.
 */
package app.ads.di;

import app.ads.AppodealNativeSource;
import app.ads.appodeal.AppodealConfig;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppodealNativeSourceFactory implements Factory<AppodealNativeSource> {
  private final AppodealModule module;

  /**
   * Shared config input, the same type the other Appodeal source factories use.
   */
  private final Provider<AppodealConfig> appodealConfigProvider;

  /**
   * Extra input the native source needs beyond the shared AppodealConfig.
   */
  private final Provider<AppSettings> settingsProvider;

  public ProvideAppodealNativeSourceFactory(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider, Provider<AppSettings> settingsProvider) {
    this.module = module;
    this.appodealConfigProvider = appodealConfigProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideAppodealNativeSourceFactory create(AppodealModule module, Provider<AppodealConfig> appodealConfigProvider, Provider<AppSettings> settingsProvider) {
    return new ProvideAppodealNativeSourceFactory(module, appodealConfigProvider, settingsProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AppodealNativeSource get() {
    return provide(module, appodealConfigProvider.get(), settingsProvider.get());
  }

  public static AppodealNativeSource provide(AppodealModule instance,
      AppodealConfig appodealConfig, AppSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppodealNativeSource(appodealConfig, settings));
  }
}
