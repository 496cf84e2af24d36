package app.di.factory;

import player.playback.PlaybackModeStore;
import player.playback.PlayerPreferencesDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PlaybackModeStore that AppModule builds from a PlayerPreferencesDataSource.
 */
public final class PlaybackModeStoreFactory implements Factory<PlaybackModeStore> {
    private final AppModule module;

    private final Provider<PlayerPreferencesDataSource> providerProvider;

    public PlaybackModeStoreFactory(
            AppModule module,
            Provider<PlayerPreferencesDataSource> providerProvider
    ) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static PlaybackModeStoreFactory create(
            AppModule module,
            Provider<PlayerPreferencesDataSource> providerProvider
    ) {
        return new PlaybackModeStoreFactory(module, providerProvider);
    }

    public static PlaybackModeStore provideConfig(
            AppModule instance,
            PlayerPreferencesDataSource provider
    ) {
        return Preconditions.checkNotNullFromProvides(instance.providePlaybackModeStore(provider));
    }

    @Override
    public PlaybackModeStore get() {
        // The data source is resolved on every call, and since this class keeps no store, each
        // call asks the module again.
        return provideConfig(module, providerProvider.get());
    }
}
