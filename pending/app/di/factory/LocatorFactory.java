/*
 * Wraps a LocalModule and a provider so Dagger can get the interactor on demand: get() resolves
 * the playlist source and passes both to provideLocator, which delegates to the module and
 * null-checks the result.
 */
package app.di.factory;

import app.domain.interactors.ChangePlayingMediaSourceInteractor;
import app.playback.PlaylistSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a ChangePlayingMediaSourceInteractor from LocalModule, built over a PlaylistSource.
 */
public final class LocatorFactory implements Factory<ChangePlayingMediaSourceInteractor> {
    private final LocalModule module;

    /**
     * This is app.playback.PlaylistSource, not the playlist.data.PlaylistSource used by
     * CacheFactory2 and LoaderFactory.
     */
    private final Provider<PlaylistSource> provider;

    public LocatorFactory(
            LocalModule module,
            Provider<PlaylistSource> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static LocatorFactory create(
            LocalModule module,
            Provider<PlaylistSource> provider
    ) {
        return new LocatorFactory(module, provider);
    }

    public static ChangePlayingMediaSourceInteractor provideLocator(
            LocalModule instance,
            PlaylistSource playlistSource
    ) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
        // null interactor never reaches callers of get().
        return Preconditions.checkNotNullFromProvides(instance.createChangePlayingMediaSourceInteractor(playlistSource));
    }

    @Override
    public ChangePlayingMediaSourceInteractor get() {
        // The source is resolved again on every call and no interactor is kept, so each call goes
        // back to the module.
        return provideLocator(module, provider.get());
    }
}
