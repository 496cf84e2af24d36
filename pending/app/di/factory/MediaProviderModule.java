package app.di.factory;

import app.usergeo.UserGeoApi;
import app.player.state.TrackInfoFetcher;

public final class MediaProviderModule implements dagger.internal.Factory<app.player.state.TrackInfoFetcher> {

  /**
   * source is the UserGeoApi and source1 is the AuthSession. Both reach provideMedia in this
   * order.
   */
  public static TrackInfoFetcher provideMedia(AppModule2 instance, UserGeoApi source, auth.AuthSession source1) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMedia(source
    , source1));
  }
}
