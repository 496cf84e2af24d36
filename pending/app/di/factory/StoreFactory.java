package app.di.factory;

import android.content.SharedPreferences;

/**
 * Builds constraints.ConstraintStore from SharedPreferences through CacheModule.provideStore. The
 * field named networkModule holds that CacheModule.
 */
public final class StoreFactory implements tw.e_2<constraints.ConstraintStore> {
  private final CacheModule networkModule;

  private final tw.i_2<SharedPreferences> preferences;

  public StoreFactory(CacheModule networkModule, tw.i_2<SharedPreferences> preferences) {
    this.networkModule = networkModule;
    this.preferences = preferences;
  }

  @Override
  public constraints.ConstraintStore get() {
    // Preferences are resolved on each call, not at construction time.
    return provideStore(networkModule, preferences.get());
  }

  public static StoreFactory create(CacheModule networkModule,
      tw.i_2<SharedPreferences> preferences) {
    return new StoreFactory(networkModule, preferences);
  }

  public static constraints.ConstraintStore provideStore(CacheModule networkModule,
      SharedPreferences preferences) {
    return tw.h_2.f(networkModule.provideStore(preferences
    ));
  }
}
