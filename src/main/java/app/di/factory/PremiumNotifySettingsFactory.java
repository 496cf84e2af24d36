/*
 * Supplies PremiumNotifySettings from SharedPreferences by calling the shared
 * ServiceLocator.INSTANCE, so it holds only the preferences provider and no module. get() resolves
 * the preferences and passes them to provide(), which throws NullPointerException on a null
 * result. Its output is the input PremiumDataSourceFactory.provide() takes.
 */
package app.di.factory;

import android.content.SharedPreferences;
import app.premium.PremiumNotifySettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link ServiceLocator#providePremiumNotifySettings(SharedPreferences)}.
 */
public final class PremiumNotifySettingsFactory implements Factory<PremiumNotifySettings> {
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public PremiumNotifySettingsFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public PremiumNotifySettings get() {
    return provide(preferencesProvider.get());
  }

  public static PremiumNotifySettings provide(SharedPreferences preferences) {
    return Preconditions.checkNotNull(ServiceLocator.INSTANCE.providePremiumNotifySettings(preferences));
  }
}
