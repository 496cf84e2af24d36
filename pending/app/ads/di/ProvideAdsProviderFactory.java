/*
 * Supplies an AudioAdConfig by passing AppSettings, read from the injected provider, to
 * FenveliaModule.provideAudioAdConfig; get() resolves the settings and then calls the static
 * provideInstance, which callers that already hold the values can also use directly.
 */
package app.ads.di;

import app.ads.config.AudioAdConfig;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdsProviderFactory implements Factory<AudioAdConfig> {
  private final FenveliaModule module;

  private final Provider<AppSettings> appSettingsProvider;

  public ProvideAdsProviderFactory(FenveliaModule module,
      Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static ProvideAdsProviderFactory create(FenveliaModule module,
      Provider<AppSettings> appSettingsProvider) {
    return new ProvideAdsProviderFactory(module, appSettingsProvider);
  }

  public static AudioAdConfig provideInstance(FenveliaModule module, AppSettings appSettings) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null config never reaches a dependent.
    return Preconditions.checkNotNullFromProvides(module.provideAudioAdConfig(appSettings));
  }

  @Override
  public AudioAdConfig get() {
    return provideInstance(module, appSettingsProvider.get());
  }
}
