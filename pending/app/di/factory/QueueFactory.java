package app.di.factory;

import store.StoreConfig;
import store.ValueStore;

/**
 * Supplies a ValueStore from CacheModule.provideValueStore. The StoreConfig is resolved anew on
 * each get(), so the module is called every time.
 */
public final class QueueFactory implements tw.e_2<ValueStore> {
  private final CacheModule module;

  private final tw.i_2<StoreConfig> arg0Provider;

  public QueueFactory(CacheModule module, tw.i_2<StoreConfig> arg0Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public ValueStore get() {
    return provide(module, arg0Provider.get());
  }

  public static QueueFactory create(CacheModule module,
      tw.i_2<StoreConfig> arg0Provider) {
    return new QueueFactory(module, arg0Provider);
  }

  public static ValueStore provide(CacheModule instance, StoreConfig arg0) {
    return tw.h_2.f(instance.provideValueStore(arg0));
  }
}
