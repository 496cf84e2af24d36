package app.di.factory;

import player.playback.PlaybackModeStore;
import player.playback.PlayerPreferencesDataSource;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a PlaybackModeStore that AppModule builds from a PlayerPreferencesDataSource.
 */
public final class ConfigFactory2 implements e_2<PlaybackModeStore> {
    private final AppModule module;

    private final i_2<PlayerPreferencesDataSource> providerProvider;

    public ConfigFactory2(
            AppModule module,
            i_2<PlayerPreferencesDataSource> providerProvider
    ) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static ConfigFactory2 create(
            AppModule module,
            i_2<PlayerPreferencesDataSource> providerProvider
    ) {
        return new ConfigFactory2(module, providerProvider);
    }

    public static PlaybackModeStore provideConfig(
            AppModule instance,
            PlayerPreferencesDataSource provider
    ) {
        return h_2.f(instance.providePlaybackModeStore(provider));
    }

    @Override
    public PlaybackModeStore get() {
        // The data source is resolved on every call, and since this class keeps no store, each
        // call asks the module again.
        return provideConfig(module, providerProvider.get());
    }
}
