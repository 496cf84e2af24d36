/*
 * Produces the TrackDataSource from an ApiService, a GlobalIdProvider and an Android Context
 * through AppModule2. The constructor stores the module and three providers. get() resolves them
 * in the order API service, id provider, context, and provide() passes all three to the module and
 * throws NullPointerException if it returns null.
 */
package app.di.factory;

import android.content.Context;
import app.network.ApiService;
import app.playback.GlobalIdProvider;
import app.track2.TrackDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link AppModule2#provideTrackDataSource} que produz o
 * {@link app.track2.TrackDataSource}.
 *
 * @see AppModule2#provideTrackDataSource(ApiService, GlobalIdProvider, Context)
 */
public final class TrackDataSourceFactory implements Factory<TrackDataSource> {
  private final AppModule2 module;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * Holds a provider of GlobalIdProvider, not a GlobalIdProvider itself; provide() receives the
   * resolved value as globalId.
   */
  private final Provider<GlobalIdProvider> globalIdProvider;

  private final Provider<Context> contextProvider;

  public TrackDataSourceFactory(AppModule2 module, Provider<ApiService> apiServiceProvider,
      Provider<GlobalIdProvider> globalIdProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.globalIdProvider = globalIdProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackDataSource get() {
    // Argument order fixes resolution order. If one provider throws, the ones after it are not
    // queried and the module is not called.
    return provide(module, apiServiceProvider.get(), globalIdProvider.get(), contextProvider.get());
  }

  public static TrackDataSourceFactory create(AppModule2 module, Provider<ApiService> apiServiceProvider,
      Provider<GlobalIdProvider> globalIdProvider, Provider<Context> contextProvider) {
    return new TrackDataSourceFactory(module, apiServiceProvider, globalIdProvider, contextProvider);
  }

  public static TrackDataSource provide(AppModule2 module, ApiService apiService,
      GlobalIdProvider globalId, Context context) {
    return Preconditions.checkNotNull(module.provideTrackDataSource(apiService, globalId, context));
  }
}
