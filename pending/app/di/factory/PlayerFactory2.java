/*
 * Assembles a player.Player from App, ApiService and GlobalIdProvider instances. The constructor,
 * or create(), stores the module and three providers. get() resolves each provider and passes the
 * values in that fixed order to the static providePlayer. providePlayer delegates to
 * AppModule.providePlayer and throws if it returns null.
 */
package app.di.factory;

import app.network.ApiService;
import com.app.App;
import app.playback.GlobalIdProvider;

public final class PlayerFactory2 implements dagger.internal.Factory<player.Player> {
  private final AppModule coreModule;

  private final javax.inject.Provider<App> app;

  private final javax.inject.Provider<ApiService> cache;

  private final javax.inject.Provider<GlobalIdProvider> settings;

  public PlayerFactory2(AppModule coreModule, javax.inject.Provider<App> app,
      javax.inject.Provider<ApiService> cache, javax.inject.Provider<GlobalIdProvider> settings) {
    this.coreModule = coreModule;
    this.app = app;
    this.cache = cache;
    this.settings = settings;
  }

  @Override
  public player.Player get() {
    // All three providers are resolved on every call and the module is invoked each time, so this
    // factory never reuses a Player it built before.
    return providePlayer(coreModule, app.get(), cache.get(), settings.get());
  }

  public static PlayerFactory2 create(AppModule coreModule,
      javax.inject.Provider<App> app, javax.inject.Provider<ApiService> cache,
      javax.inject.Provider<GlobalIdProvider> settings) {
    return new PlayerFactory2(coreModule, app, cache, settings);
  }

  public static player.Player providePlayer(AppModule coreModule, App app,
      ApiService cache, GlobalIdProvider settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.providePlayer(app
      , cache, settings));
  }
}
