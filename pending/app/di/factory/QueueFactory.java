/*
 * Supplies a ValueStore by resolving a StoreConfig and passing it to
 * CacheModule.provideValueStore. The instance get() and the static provide share one code path, so
 * callers holding a plain StoreConfig get the same null check.
 */
package app.di.factory;

import store.StoreConfig;
import store.ValueStore;

public final class QueueFactory implements dagger.internal.Factory<ValueStore> {
  private final CacheModule module;

  private final javax.inject.Provider<StoreConfig> arg0Provider;

  public QueueFactory(CacheModule module, javax.inject.Provider<StoreConfig> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public ValueStore get() {
    // Each call does a new StoreConfig lookup and a new module call; no ValueStore is kept here.
    return provide(module, arg0Provider.get());
  }

  public static QueueFactory create(CacheModule module,
      javax.inject.Provider<StoreConfig> arg0Provider) {
    return new QueueFactory(module, arg0Provider);
  }

  public static ValueStore provide(CacheModule instance, StoreConfig arg0) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideValueStore(arg0));
  }
}
