package app.di.factory;

import app.domain.interactors.ChangePlayingMediaSourceInteractor;
import app.playback.PlaylistSource;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a ChangePlayingMediaSourceInteractor from LocalModule, built over a PlaylistSource.
 */
public final class LocatorFactory implements e_2<ChangePlayingMediaSourceInteractor> {
    private final LocalModule module;

    /**
     * This is app.playback.PlaylistSource, not the playlist.data.PlaylistSource used by
     * CacheFactory2 and LoaderFactory.
     */
    private final i_2<PlaylistSource> provider;

    public LocatorFactory(
            LocalModule module,
            i_2<PlaylistSource> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static LocatorFactory create(
            LocalModule module,
            i_2<PlaylistSource> provider
    ) {
        return new LocatorFactory(module, provider);
    }

    public static ChangePlayingMediaSourceInteractor provideLocator(
            LocalModule instance,
            PlaylistSource playlistSource
    ) {
        return h_2.f(instance.createChangePlayingMediaSourceInteractor(playlistSource));
    }

    @Override
    public ChangePlayingMediaSourceInteractor get() {
        return provideLocator(module, provider.get());
    }
}
