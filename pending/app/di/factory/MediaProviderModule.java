package app.di.factory;

import app.usergeo.UserGeoApi;
import app.player.state.TrackInfoFetcher;

public final class MediaProviderModule implements tw.e_2<app.player.state.TrackInfoFetcher> {

  /**
   * source is the UserGeoApi and source1 is the AuthSession. Both reach provideMedia in this
   * order.
   */
  public static TrackInfoFetcher provideMedia(AppModule2 instance, UserGeoApi source, auth.AuthSession source1) {
    return tw.h_2.f(instance.provideMedia(source
    , source1));
  }
}
