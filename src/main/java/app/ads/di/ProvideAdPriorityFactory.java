/*
 * Derives an AdPriority from AppSettings through AdsNetworkModule.provideAdPriority, reading the
 * settings provider on every get() and rejecting a null result from the module with a
 * NullPointerException.
 */
package app.ads.di;

import app.settings3.AppSettings;
import preferences.AdPriority;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdPriorityFactory implements Factory<AdPriority> {
  private final AdsNetworkModule module;

  private final Provider<AppSettings> appSettingsProvider;

  public ProvideAdPriorityFactory(AdsNetworkModule module, Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static ProvideAdPriorityFactory create(AdsNetworkModule module, Provider<AppSettings> appSettingsProvider) {
    return new ProvideAdPriorityFactory(module, appSettingsProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdPriority get() {
    return provide(module, appSettingsProvider.get());
  }

  /**
   * Being static, this lets a caller that already holds AppSettings get the priority without
   * wrapping it in a Provider.
   */
  public static AdPriority provide(AdsNetworkModule instance, AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdPriority(appSettings));
  }
}
