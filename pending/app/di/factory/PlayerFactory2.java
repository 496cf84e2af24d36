package app.di.factory;

import app.network.ApiService;
import com.app.App;
import app.playback.GlobalIdProvider;

/**
 * Builds a player.Player from App, ApiService and GlobalIdProvider through
 * coreModule.providePlayer.
 */
public final class PlayerFactory2 implements tw.e_2<player.Player> {
  private final AppModule coreModule;

  private final tw.i_2<App> app;

  private final tw.i_2<ApiService> cache;

  private final tw.i_2<GlobalIdProvider> settings;

  public PlayerFactory2(AppModule coreModule, tw.i_2<App> app,
      tw.i_2<ApiService> cache, tw.i_2<GlobalIdProvider> settings) {
    this.coreModule = coreModule;
    this.app = app;
    this.cache = cache;
    this.settings = settings;
  }

  @Override
  public player.Player get() {
    // All three providers are resolved on every call, in this order, before providePlayer runs. If
    // any provider throws, providePlayer is never reached.
    return providePlayer(coreModule, app.get(), cache.get(), settings.get());
  }

  public static PlayerFactory2 create(AppModule coreModule,
      tw.i_2<App> app, tw.i_2<ApiService> cache,
      tw.i_2<GlobalIdProvider> settings) {
    return new PlayerFactory2(coreModule, app, cache, settings);
  }

  public static player.Player providePlayer(AppModule coreModule, App app,
      ApiService cache, GlobalIdProvider settings) {
    return tw.h_2.f(coreModule.providePlayer(app
      , cache, settings));
  }
}
