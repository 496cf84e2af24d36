/*
 * Builds the RemoteConfigLevel from a TimeKeeper and an ApiService through AppModule. create()
 * keeps the module and one provider for each input. get() resolves the time keeper before the API
 * service and passes both to provide(), which calls the module and throws NullPointerException if
 * it returns null.
 */
package app.di.factory;

import app.ads.config.RemoteConfigLevel;
import app.network.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import time.TimeKeeper;

/**
 * Factory para {@link AppModule#provideRemoteConfigLevel} que cria o
 * {@link RemoteConfigLevel}.
 *
 * @see AppModule#provideRemoteConfigLevel(TimeKeeper, ApiService)
 */
public final class RemoteConfigLevelFactory implements Factory<RemoteConfigLevel> {
  private final AppModule module;

  private final Provider<TimeKeeper> timeKeeperProvider;

  private final Provider<ApiService> apiServiceProvider;

  public RemoteConfigLevelFactory(AppModule module, Provider<TimeKeeper> timeKeeperProvider,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.timeKeeperProvider = timeKeeperProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RemoteConfigLevel get() {
    // Providers are resolved on each call. A failure in the first one stops the call before the
    // second is asked.
    return provide(module, timeKeeperProvider.get(), apiServiceProvider.get());
  }

  public static RemoteConfigLevelFactory create(AppModule module, Provider<TimeKeeper> timeKeeperProvider,
      Provider<ApiService> apiServiceProvider) {
    return new RemoteConfigLevelFactory(module, timeKeeperProvider, apiServiceProvider);
  }

  public static RemoteConfigLevel provide(AppModule module, TimeKeeper timeKeeper,
      ApiService apiService) {
    // Static, so the same construction can run with instances already in hand.
    return Preconditions.checkNotNull(module.provideRemoteConfigLevel(timeKeeper, apiService));
  }
}
