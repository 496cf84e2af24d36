package app.di.factory;

import app.usergeo.UserGeoApi;

/**
 * Supplies app.usergeo.UserGeoApi from provideModelStore, which takes no inputs.
 * MediaProviderModule takes this type as an input.
 */
public final class ModelStoreFactory implements dagger.internal.Factory<UserGeoApi> {
  private final AppModule2 appModule;

  public ModelStoreFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public UserGeoApi get() {
    return provideModelStore(appModule);
  }

  public static ModelStoreFactory create(AppModule2 appModule) {
    return new ModelStoreFactory(appModule);
  }

  public static UserGeoApi provideModelStore(AppModule2 appModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideModelStore());
  }
}
