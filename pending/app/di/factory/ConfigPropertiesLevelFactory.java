/*
 * Builds a ConfigPropertiesLevel by pulling six dependencies from their providers and handing
 * them, with the stored AppModule, to the module's provideConfigPropertiesLevel. The constructor
 * and create only store the module and the providers, so nothing is resolved until get runs. Each
 * get resolves all six providers afresh and routes through the static provide, which rejects a
 * null result. The factory itself keeps no built instance between calls.
 */
package app.di.factory;

import android.content.Context;
import app.ads.config.ConfigPropertiesLevel;
import app.ads.config.RemoteConfigLevel;
import app.premium.PremiumDurationSettings;
import app.settings3.AppSettings;
import app.settings3.IntervalConfigurable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import values.ValueSource;

/**
 * Factory para {@link AppModule#provideConfigPropertiesLevel} que cria
 * {@link app.ads.config.ConfigPropertiesLevel}.
 *
 * @see AppModule#provideConfigPropertiesLevel(Context, RemoteConfigLevel, AppSettings,
 *      ValueSource, IntervalConfigurable, PremiumDurationSettings)
 */
public final class ConfigPropertiesLevelFactory implements Factory<ConfigPropertiesLevel> {
  /**
   * The module whose provideConfigPropertiesLevel does the actual construction, reused by every
   * get on this factory.
   */
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfigLevel> remoteConfigLevelProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Must provide exactly ValueSource<String>, the type the module method takes.
   */
  private final Provider<ValueSource<String>> valueSourceProvider;

  private final Provider<IntervalConfigurable> intervalConfigurableProvider;

  private final Provider<PremiumDurationSettings> premiumDurationSettingsProvider;

  /**
   * Only stores references and calls none of the providers, so building the factory has no effect
   * on the dependencies themselves.
   */
  public ConfigPropertiesLevelFactory(AppModule module, Provider<Context> contextProvider,
      Provider<RemoteConfigLevel> remoteConfigLevelProvider, Provider<AppSettings> appSettingsProvider,
      Provider<ValueSource<String>> valueSourceProvider, Provider<IntervalConfigurable> intervalConfigurableProvider,
      Provider<PremiumDurationSettings> premiumDurationSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteConfigLevelProvider = remoteConfigLevelProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.valueSourceProvider = valueSourceProvider;
    this.intervalConfigurableProvider = intervalConfigurableProvider;
    this.premiumDurationSettingsProvider = premiumDurationSettingsProvider;
  }

  @Override
  public ConfigPropertiesLevel get() {
    // Providers are read in the module method's parameter order, and every call reads all six, so
    // any reuse of a value depends on how that provider is scoped.
    return provide(module, contextProvider.get(), remoteConfigLevelProvider.get(), appSettingsProvider.get(), valueSourceProvider.get(), intervalConfigurableProvider.get(), premiumDurationSettingsProvider.get());
  }

  /**
   * Static creation path equivalent to the constructor, adding no checks on its arguments.
   */
  public static ConfigPropertiesLevelFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<RemoteConfigLevel> remoteConfigLevelProvider, Provider<AppSettings> appSettingsProvider,
      Provider<ValueSource<String>> valueSourceProvider, Provider<IntervalConfigurable> intervalConfigurableProvider,
      Provider<PremiumDurationSettings> premiumDurationSettingsProvider) {
    return new ConfigPropertiesLevelFactory(module, contextProvider, remoteConfigLevelProvider, appSettingsProvider, valueSourceProvider, intervalConfigurableProvider, premiumDurationSettingsProvider);
  }

  /**
   * Argument order is context, remote config, settings, value source, interval, premium duration.
   * Swapping same-typed values would not be caught, and a null result throws.
   */
  public static ConfigPropertiesLevel provide(AppModule module, Context context,
      RemoteConfigLevel remoteConfigLevel, AppSettings appSettings, ValueSource<String> valueSource,
      IntervalConfigurable intervalConfigurable, PremiumDurationSettings premiumDurationSettings) {
    return Preconditions.checkNotNull(module.provideConfigPropertiesLevel(context, remoteConfigLevel, appSettings, valueSource, intervalConfigurable, premiumDurationSettings));
  }
}
