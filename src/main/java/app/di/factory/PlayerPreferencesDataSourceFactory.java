package app.di.factory;

import android.content.SharedPreferences;

import player.playback.PlayerPreferencesDataSource;

/**
 * Yields the PlayerPreferencesDataSource from SharedPreferences via
 * AppModule.providePlayerPreferencesDataSource. No instance is held here, so whether get() returns
 * the same object depends on the module.
 */
public final class PlayerPreferencesDataSourceFactory implements dagger.internal.Factory<PlayerPreferencesDataSource> {
  private final AppModule module;

  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public PlayerPreferencesDataSourceFactory(AppModule module, javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlayerPreferencesDataSource get() {
    return provide(module, preferencesProvider.get());
  }

  public static PlayerPreferencesDataSourceFactory create(
      AppModule module, javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new PlayerPreferencesDataSourceFactory(module, preferencesProvider);
  }

  public static PlayerPreferencesDataSource provide(AppModule instance,
                                                    SharedPreferences preferences) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePlayerPreferencesDataSource(preferences));
  }
}
