/*
 * Wraps CacheModule.provideCache as a Dagger Factory. get() takes a BillingManager from the
 * provider and passes it, with the stored module, to the static provideCache, which null-checks
 * the result before returning it. The factory keeps no result between calls, so whether each call
 * gives a new BillingCache depends on the module.
 */
package app.di.factory;

import cache.BillingCache;

/**
 * Builds cache.BillingCache from the BillingManager that BillingManagerFactory supplies. get() resolves
 * that manager on every call, through CacheModule.provideCache.
 */
public final class CacheFactory3 implements dagger.internal.Factory<BillingCache> {
  private final CacheModule networkModule;

  private final javax.inject.Provider<app.billing.BillingManager> provider;

  public CacheFactory3(CacheModule networkModule, javax.inject.Provider<app.billing.BillingManager> provider) {
    this.networkModule = networkModule;
    this.provider = provider;
  }

  @Override
  public BillingCache get() {
    return provideCache(networkModule, provider.get());
  }

  public static CacheFactory3 create(CacheModule networkModule,
      javax.inject.Provider<app.billing.BillingManager> provider) {
    return new CacheFactory3(networkModule, provider);
  }

  public static BillingCache provideCache(CacheModule networkModule, app.billing.BillingManager provider) {
    // A null from provideCache raises NullPointerException here instead of reaching callers.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideCache(provider
    ));
  }
}
