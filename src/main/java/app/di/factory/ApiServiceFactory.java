/*
 * Supplies the ApiService from AppModule with no inputs. get() forwards to the static provide(),
 * which returns the module's service after a null check. RemoteConfigLevelFactory and
 * TrackDataSourceFactory take an ApiService as input.
 */
package app.di.factory;

import app.network.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link AppModule#provideApiService} que cria o
 * {@link app.network.ApiService}.
 *
 * @see AppModule#provideApiService()
 */
public final class ApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  public ApiServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provide(module);
  }

  public static ApiServiceFactory create(AppModule module) {
    return new ApiServiceFactory(module);
  }

  public static ApiService provide(AppModule module) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.provideApiService());
  }
}
