package app.di.factory;

import android.content.SharedPreferences;

import player.playback.PlayerPreferencesDataSource;

/**
 * Yields the PlayerPreferencesDataSource from SharedPreferences via
 * AppModule.providePlayerPreferencesDataSource. No instance is held here, so whether get() returns
 * the same object depends on the module.
 */
public final class SettingsFactory implements tw.e_2<PlayerPreferencesDataSource> {
  private final AppModule module;

  private final tw.i_2<SharedPreferences> preferencesProvider;

  public SettingsFactory(AppModule module, tw.i_2<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlayerPreferencesDataSource get() {
    return provide(module, preferencesProvider.get());
  }

  public static SettingsFactory create(
      AppModule module, tw.i_2<SharedPreferences> preferencesProvider) {
    return new SettingsFactory(module, preferencesProvider);
  }

  public static PlayerPreferencesDataSource provide(AppModule instance,
                                                    SharedPreferences preferences) {
    return tw.h_2.f(instance.providePlayerPreferencesDataSource(preferences));
  }
}
