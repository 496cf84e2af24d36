/*
 * Dagger factory that yields a TopTracksRepository. get() reads a TopTracksDataSource from
 * sourceProvider and forwards it, with the stored AppModule2, to the static provideConfig. The
 * constructor only stores the two references, so no provider is read until get() runs, and each
 * get() reads it again.
 */
package app.di.factory;

public final class ConfigProviderModule implements dagger.internal.Factory<toptracks.TopTracksRepository> {
  private final AppModule2 module;

  private final javax.inject.Provider<toptracks.TopTracksDataSource> sourceProvider;

  public ConfigProviderModule(AppModule2 module, javax.inject.Provider<toptracks.TopTracksDataSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public toptracks.TopTracksRepository get() {
    return provideConfig(module, sourceProvider.get());
  }

  /**
   * Static entry point that passes source to instance.provideConfig and returns the result through
   * dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static toptracks.TopTracksRepository provideConfig(AppModule2 instance, toptracks.TopTracksDataSource source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideConfig(source
    ));
  }
}
