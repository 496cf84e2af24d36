/*
 * Provides a constraints.ConstraintStore from SharedPreferences by delegating to
 * CacheModule.provideStore. get() resolves the preferences provider on each call, and create()
 * only wraps the constructor.
 */
package app.di.factory;

import android.content.SharedPreferences;

public final class StoreFactory implements dagger.internal.Factory<constraints.ConstraintStore> {
  private final CacheModule networkModule;

  private final javax.inject.Provider<SharedPreferences> preferences;

  public StoreFactory(CacheModule networkModule, javax.inject.Provider<SharedPreferences> preferences) {
    this.networkModule = networkModule;
    this.preferences = preferences;
  }

  @Override
  public constraints.ConstraintStore get() {
    return provideStore(networkModule, preferences.get());
  }

  public static StoreFactory create(CacheModule networkModule,
      javax.inject.Provider<SharedPreferences> preferences) {
    return new StoreFactory(networkModule, preferences);
  }

  public static constraints.ConstraintStore provideStore(CacheModule networkModule,
      SharedPreferences preferences) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // consumers never receive a null ConstraintStore through this path.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideStore(preferences
    ));
  }
}
