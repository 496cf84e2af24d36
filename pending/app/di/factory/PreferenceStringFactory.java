/*
 * Adapts the module's preference-backed cache method to the Provider interface. get() fetches
 * SharedPreferences from its provider and passes them, with the module, to the static provide(),
 * which callers can also use directly.
 */
package app.di.factory;

import android.content.SharedPreferences;

import cache.Cache;

/**
 * Same output type as StringCacheFactory, but built from SharedPreferences only, through
 * CacheModule.providePreferenceCache. Each get() resolves the preferences again.
 */
public final class PreferenceStringFactory implements dagger.internal.Factory<Cache<String>> {
  private final CacheModule module;

  private final javax.inject.Provider<SharedPreferences> arg0Provider;

  public PreferenceStringFactory(CacheModule module,
      javax.inject.Provider<SharedPreferences> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public Cache<String> get() {
    return provide(module, arg0Provider.get());
  }

  public static PreferenceStringFactory create(CacheModule module,
      javax.inject.Provider<SharedPreferences> arg0Provider) {
    return new PreferenceStringFactory(module, arg0Provider);
  }

  /**
   * Returns whatever the module builds, unchanged, but throws NullPointerException instead of
   * returning null.
   */
  public static Cache<String> provide(CacheModule instance, SharedPreferences arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePreferenceCache(arg0));
  }
}
