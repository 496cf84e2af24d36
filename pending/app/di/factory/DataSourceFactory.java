/*
 * Turns a provider of DefaultDataSource.Factory into cache data sources on demand. get() resolves
 * the upstream factory, then hands it and the module to the static provide(), which returns the
 * module's result unchanged. The constructor and create() only store the two references, so no
 * work happens until get() is called.
 */
package app.di.factory;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import datasource.CacheDataSource;

/**
 * Supplies the CacheDataSource from a DefaultDataSource.Factory via
 * MediaModule.createCacheDataSource. MediaSourceFactory takes this type through a provider but
 * never calls get() on it itself.
 */
public final class DataSourceFactory implements dagger.internal.Factory<CacheDataSource> {
  private final MediaModule module;

  private final javax.inject.Provider<DefaultDataSource.Factory> factoryProvider;

  public DataSourceFactory(MediaModule module,
      javax.inject.Provider<DefaultDataSource.Factory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public CacheDataSource get() {
    return provide(module, factoryProvider.get());
  }

  public static DataSourceFactory create(MediaModule module,
      javax.inject.Provider<DefaultDataSource.Factory> factoryProvider) {
    return new DataSourceFactory(module, factoryProvider);
  }

  /**
   * A null from the module is rejected by Preconditions.checkNotNullFromProvides with a
   * NullPointerException, so callers either get a non-null data source or an exception.
   */
  public static CacheDataSource provide(MediaModule instance,
      DefaultDataSource.Factory factory) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createCacheDataSource(factory));
  }
}
