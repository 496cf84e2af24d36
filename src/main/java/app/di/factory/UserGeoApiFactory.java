package app.di.factory;

import app.usergeo.UserGeoApi;

/**
 * Supplies app.usergeo.UserGeoApi from provideModelStore, which takes no inputs.
 * TrackInfoFetcherFactory takes this type as an input.
 */
public final class UserGeoApiFactory implements dagger.internal.Factory<UserGeoApi> {
  private final AppModule2 appModule;

  public UserGeoApiFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public UserGeoApi get() {
    return provideModelStore(appModule);
  }

  public static UserGeoApiFactory create(AppModule2 appModule) {
    return new UserGeoApiFactory(appModule);
  }

  public static UserGeoApi provideModelStore(AppModule2 appModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideModelStore());
  }
}
