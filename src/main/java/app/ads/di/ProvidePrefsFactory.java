/*
 * Wraps SharedPreferences into AppSettings through AdsNetworkModule.provideAdPreferences; get()
 * reads the preferences provider and calls the static provideInstance, which does the same
 * null-checked delegation as the provide methods elsewhere.
 */
package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePrefsFactory implements Factory<AppSettings> {
  private final AdsNetworkModule module;

  /**
   * Many factories here take AppSettings, the type built from these preferences.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public ProvidePrefsFactory(AdsNetworkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static ProvidePrefsFactory create(AdsNetworkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new ProvidePrefsFactory(module, preferencesProvider);
  }

  public static AppSettings provideInstance(AdsNetworkModule module,
      SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(module.provideAdPreferences(preferences));
  }

  @Override
  public AppSettings get() {
    return provideInstance(module, preferencesProvider.get());
  }
}
