/*
 * Builds a GenresDependencies object by passing an Analytics and a TrackMapper, each taken from
 * its own provider, to ResolverModule.createGenresDependencies. get reads both providers on every
 * call and forwards them to the static providePlayer. That method wraps the module call in
 * Preconditions.checkNotNullFromProvides, so a null result throws a NullPointerException.
 */
package app.di.factory;

import app.playback.Analytics;
import app.genres.di.GenresDependencies;
import mapper.TrackMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerFactory implements Factory<GenresDependencies> {
    private final ResolverModule module;

    private final Provider<Analytics> analyticsProvider;

    private final Provider<TrackMapper> trackMapperProvider;

    public PlayerFactory(
            ResolverModule module,
            Provider<Analytics> analyticsProvider,
            Provider<TrackMapper> trackMapperProvider
    ) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.trackMapperProvider = trackMapperProvider;
    }

    public static PlayerFactory create(
            ResolverModule module,
            Provider<Analytics> analyticsProvider,
            Provider<TrackMapper> trackMapperProvider
    ) {
        return new PlayerFactory(module, analyticsProvider, trackMapperProvider);
    }

    /**
     * Static, so the module method can be invoked directly with ready-made objects. The analytics
     * argument must come before trackMapper.
     */
    public static GenresDependencies providePlayer(
            ResolverModule instance,
            Analytics analytics,
            TrackMapper trackMapper
    ) {
        return Preconditions.checkNotNullFromProvides(instance.createGenresDependencies(analytics, trackMapper));
    }

    @Override
    public GenresDependencies get() {
        return providePlayer(module, analyticsProvider.get(), trackMapperProvider.get());
    }
}
