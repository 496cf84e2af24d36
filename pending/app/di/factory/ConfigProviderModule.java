package app.di.factory;

public final class ConfigProviderModule implements tw.e_2<toptracks.TopTracksRepository> {

  /**
   * Static entry point that passes source to instance.provideConfig and returns the result through
   * tw.h_2.f.
   */
  public static toptracks.TopTracksRepository provideConfig(AppModule2 instance, toptracks.TopTracksDataSource source) {
    return tw.h_2.f(instance.provideConfig(source
    ));
  }
}
