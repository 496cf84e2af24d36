/*
 * Wraps one Cache<String> in another. get() resolves the inner cache and then the KeyProvider, and
 * hands both to the module through provide(). Nothing is kept between calls, so each get() asks
 * both providers again before the module runs.
 */
package app.di.factory;

import cache.Cache;
import cache.KeyProvider;

/**
 * Produces a Cache<String> from another Cache<String> plus a KeyProvider via
 * CacheModule.provideStringCache. If arg0Provider were this same factory, get() would recurse
 * without end.
 */
public final class StringCacheFactory implements dagger.internal.Factory<Cache<String>> {
  private final CacheModule module;

  private final javax.inject.Provider<Cache<String>> arg0Provider;

  private final javax.inject.Provider<KeyProvider> arg1Provider;

  public StringCacheFactory(CacheModule module, javax.inject.Provider<Cache<String>> arg0Provider,
      javax.inject.Provider<KeyProvider> arg1Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
  }

  @Override
  public Cache<String> get() {
    return provide(module, arg0Provider.get(), arg1Provider.get());
  }

  public static StringCacheFactory create(CacheModule module,
      javax.inject.Provider<Cache<String>> arg0Provider, javax.inject.Provider<KeyProvider> arg1Provider) {
    return new StringCacheFactory(module, arg0Provider, arg1Provider);
  }

  /**
   * The inner cache arrives as an already built object. A null from the module becomes a
   * NullPointerException rather than a null cache.
   */
  public static Cache<String> provide(CacheModule instance, Cache<String> arg0,
      KeyProvider arg1) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStringCache(arg0, arg1));
  }
}
