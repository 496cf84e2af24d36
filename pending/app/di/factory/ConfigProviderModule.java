package app.di.factory;

public final class ConfigProviderModule implements dagger.internal.Factory<toptracks.TopTracksRepository> {

  /**
   * Static entry point that passes source to instance.provideConfig and returns the result through
   * dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static toptracks.TopTracksRepository provideConfig(AppModule2 instance, toptracks.TopTracksDataSource source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideConfig(source
    ));
  }
}
