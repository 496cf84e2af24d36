package app.di.factory;

import app.usergeo.UserGeoApi;
import app.player.state.TrackInfoFetcher;

public final class TrackInfoFetcherFactory implements dagger.internal.Factory<app.player.state.TrackInfoFetcher> {
  private final AppModule2 module;
  private final javax.inject.Provider<UserGeoApi> sourceProvider;
  private final javax.inject.Provider<auth.AuthSession> source1Provider;

  public TrackInfoFetcherFactory(AppModule2 module, javax.inject.Provider<UserGeoApi> sourceProvider, javax.inject.Provider<auth.AuthSession> source1Provider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.source1Provider = source1Provider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public app.player.state.TrackInfoFetcher get() {
    return provideMedia(module, sourceProvider.get(), source1Provider.get());
  }

  /**
   * source is the UserGeoApi and source1 is the AuthSession. Both reach provideMedia in this
   * order.
   */
  public static TrackInfoFetcher provideMedia(AppModule2 instance, UserGeoApi source, auth.AuthSession source1) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMedia(source
    , source1));
  }
}
