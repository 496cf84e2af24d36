package app.di.factory;

/**
 * Supplies tracks.TrackMapper from appModule.provideCatalog, which takes no arguments, so get()
 * depends on appModule alone.
 */
public final class CatalogFactory implements dagger.internal.Factory<tracks.TrackMapper> {
  private final AppModule2 appModule;

  public CatalogFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public tracks.TrackMapper get() {
    return provideCatalog(appModule);
  }

  public static CatalogFactory create(AppModule2 appModule) {
    return new CatalogFactory(appModule);
  }

  public static tracks.TrackMapper provideCatalog(AppModule2 appModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideCatalog()
    );
  }
}
