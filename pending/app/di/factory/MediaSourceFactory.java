package app.di.factory;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import datasource.CacheDataSource;
import datasource.CacheLoader;
import resolver.Resolver;
import urisource.UriSource;

/**
 * Builds the UriSource<Uri> through MediaModule.createUriSource.
 */
public final class MediaSourceFactory implements dagger.internal.Factory<UriSource<Uri>> {
  private final MediaModule module;

  private final javax.inject.Provider<DefaultDataSource.Factory> arg0Provider;

  private final javax.inject.Provider<CacheLoader> arg1Provider;

  private final javax.inject.Provider<CacheDataSource> arg2Provider;

  private final javax.inject.Provider<Resolver<String>> arg3Provider;

  public MediaSourceFactory(MediaModule module,
      javax.inject.Provider<DefaultDataSource.Factory> arg0Provider, javax.inject.Provider<CacheLoader> arg1Provider,
      javax.inject.Provider<CacheDataSource> arg2Provider, javax.inject.Provider<Resolver<String>> arg3Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
  }

  @Override
  public UriSource<Uri> get() {
    // Only arg0 and arg3 are resolved here with get(). The CacheLoader and CacheDataSource
    // providers are handed to dagger.internal.DoubleCheck.lazy instead and reach the module as dagger.Lazy values.
    return provide(module, arg0Provider.get(), dagger.internal.DoubleCheck.lazy(arg1Provider), dagger.internal.DoubleCheck.lazy(arg2Provider), arg3Provider.get());
  }

  public static MediaSourceFactory create(MediaModule module,
      javax.inject.Provider<DefaultDataSource.Factory> arg0Provider, javax.inject.Provider<CacheLoader> arg1Provider,
      javax.inject.Provider<CacheDataSource> arg2Provider, javax.inject.Provider<Resolver<String>> arg3Provider) {
    return new MediaSourceFactory(module, arg0Provider, arg1Provider, arg2Provider, arg3Provider);
  }

  /**
   * Callers of this static form pass dagger.Lazy values for the loader and the cache data source, not
   * the objects themselves.
   */
  public static UriSource<Uri> provide(MediaModule instance,
      DefaultDataSource.Factory arg0, dagger.Lazy<CacheLoader> arg1, dagger.Lazy<CacheDataSource> arg2,
      Resolver<String> arg3) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createUriSource(arg0, arg1, arg2, arg3));
  }
}
