/*
 * Builds a CookieStore from SharedPreferences through AdsNetworkModule.provideCookieSettings;
 * get() reads the preferences provider and calls the static provide, which throws a
 * NullPointerException if the module returns null.
 */
package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.CookieStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsFactory implements Factory<CookieStore> {
  private final AdsNetworkModule module;

  /**
   * The same SharedPreferences type is used by ProvidePrefsFactory and ProvideStorageFactory;
   * whether they all see one instance depends on the provider bound.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProvideSettingsFactory(AdsNetworkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static ProvideSettingsFactory create(AdsNetworkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProvideSettingsFactory(module, sharedPreferencesProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public CookieStore get() {
    return provide(module, sharedPreferencesProvider.get());
  }

  public static CookieStore provide(AdsNetworkModule instance,
      SharedPreferences sharedPreferences) {
    // The CookieStore built here is the third input of both in-house source factories.
    return Preconditions.checkNotNullFromProvides(instance
        .provideCookieSettings(sharedPreferences));
  }
}
