/*
 * Supplies a PreferencesManager by handing Android SharedPreferences to
 * AppModule.createPreferencesManager. The SharedPreferences come from an injected provider.
 * SharedPreferencesFactory produces that same type from a Context, so the two factories can chain
 * from Context to SharedPreferences to PreferencesManager.
 */
package app.di.factory;

import android.content.SharedPreferences;
import prefs.PreferencesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesManagerFactory implements Factory<PreferencesManager> {
  private final AppModule appModule;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesManagerFactory(AppModule appModule,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.appModule = appModule;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static PreferencesManagerFactory create(AppModule appModule,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesManagerFactory(appModule, sharedPreferencesProvider);
  }

  public static PreferencesManager providePreferencesManager(AppModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(instance.createPreferencesManager(preferences));
  }

  @Override
  public PreferencesManager get() {
    // The SharedPreferences are resolved first and the manager is built from them. A null manager
    // throws NullPointerException.
    return providePreferencesManager(appModule, sharedPreferencesProvider.get());
  }
}
