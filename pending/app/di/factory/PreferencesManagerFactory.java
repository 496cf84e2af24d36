package app.di.factory;

import android.content.SharedPreferences;
import prefs.PreferencesManager;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class PreferencesManagerFactory implements e_2<PreferencesManager> {
  private final AppModule appModule;

  /**
   * SharedPreferencesFactory can feed this, since it produces SharedPreferences from the context.
   */
  private final i_2<SharedPreferences> sharedPreferencesProvider;

  public PreferencesManagerFactory(AppModule appModule,
      i_2<SharedPreferences> sharedPreferencesProvider) {
    this.appModule = appModule;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static PreferencesManagerFactory create(AppModule appModule,
      i_2<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesManagerFactory(appModule, sharedPreferencesProvider);
  }

  /**
   * The app module wraps the given preferences in the manager.
   */
  public static PreferencesManager providePreferencesManager(AppModule instance,
      SharedPreferences preferences) {
    return h_2.f(instance.createPreferencesManager(preferences));
  }

  @Override
  public PreferencesManager get() {
    // The preferences are fetched from their provider on every call.
    return providePreferencesManager(appModule, sharedPreferencesProvider.get());
  }
}
