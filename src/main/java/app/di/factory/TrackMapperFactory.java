package app.di.factory;

/**
 * Supplies app.common.TrackMapper from appModule.provideCatalog, which takes no arguments, so get()
 * depends on appModule alone.
 */
public final class TrackMapperFactory implements dagger.internal.Factory<app.common.TrackMapper> {
  private final AppModule2 appModule;

  public TrackMapperFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public app.common.TrackMapper get() {
    return provideCatalog(appModule);
  }

  public static TrackMapperFactory create(AppModule2 appModule) {
    return new TrackMapperFactory(appModule);
  }

  public static app.common.TrackMapper provideCatalog(AppModule2 appModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideCatalog()
    );
  }
}
