/*
 * Supplies ConstraintSettings by handing a CacheConfig from its provider to
 * CacheModule.provideConstraintSettings. get() goes through the static provide, so callers that
 * already hold a CacheConfig get the same null check as injected ones.
 */
package app.di.factory;

import cache.CacheConfig;
import cache.ConstraintSettings;

public final class CacheFactory implements dagger.internal.Factory<ConstraintSettings> {
  private final CacheModule module;

  private final javax.inject.Provider<CacheConfig> arg0Provider;

  public CacheFactory(CacheModule module, javax.inject.Provider<CacheConfig> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public ConstraintSettings get() {
    // The CacheConfig is fetched on every call and nothing is kept, so each get() asks the module
    // for a new result.
    return provide(module, arg0Provider.get());
  }

  public static CacheFactory create(CacheModule module,
      javax.inject.Provider<CacheConfig> arg0Provider) {
    return new CacheFactory(module, arg0Provider);
  }

  public static ConstraintSettings provide(CacheModule instance, CacheConfig arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideConstraintSettings(arg0));
  }
}
