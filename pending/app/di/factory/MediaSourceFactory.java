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
public final class MediaSourceFactory implements tw.e_2<UriSource<Uri>> {
  private final MediaModule module;

  private final tw.i_2<DefaultDataSource.Factory> arg0Provider;

  private final tw.i_2<CacheLoader> arg1Provider;

  private final tw.i_2<CacheDataSource> arg2Provider;

  private final tw.i_2<Resolver<String>> arg3Provider;

  public MediaSourceFactory(MediaModule module,
      tw.i_2<DefaultDataSource.Factory> arg0Provider, tw.i_2<CacheLoader> arg1Provider,
      tw.i_2<CacheDataSource> arg2Provider, tw.i_2<Resolver<String>> arg3Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
  }

  @Override
  public UriSource<Uri> get() {
    // Only arg0 and arg3 are resolved here with get(). The CacheLoader and CacheDataSource
    // providers are handed to tw.d_2.b instead and reach the module as rw.a_2 values.
    return provide(module, arg0Provider.get(), tw.d_2.b(arg1Provider), tw.d_2.b(arg2Provider), arg3Provider.get());
  }

  public static MediaSourceFactory create(MediaModule module,
      tw.i_2<DefaultDataSource.Factory> arg0Provider, tw.i_2<CacheLoader> arg1Provider,
      tw.i_2<CacheDataSource> arg2Provider, tw.i_2<Resolver<String>> arg3Provider) {
    return new MediaSourceFactory(module, arg0Provider, arg1Provider, arg2Provider, arg3Provider);
  }

  /**
   * Callers of this static form pass rw.a_2 values for the loader and the cache data source, not
   * the objects themselves.
   */
  public static UriSource<Uri> provide(MediaModule instance,
      DefaultDataSource.Factory arg0, rw.a_2<CacheLoader> arg1, rw.a_2<CacheDataSource> arg2,
      Resolver<String> arg3) {
    return tw.h_2.f(instance.createUriSource(arg0, arg1, arg2, arg3));
  }
}
