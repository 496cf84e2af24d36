package app.di.factory;

import analytics.Analytics;
import app.genres.di.GenresDependencies;
import mapper.TrackMapper;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies GenresDependencies from ResolverModule, combining the Analytics and TrackMapper it is
 * given.
 */
public final class PlayerFactory implements e_2<GenresDependencies> {
    private final ResolverModule module;

    private final i_2<Analytics> analyticsProvider;

    private final i_2<TrackMapper> trackMapperProvider;

    public PlayerFactory(
            ResolverModule module,
            i_2<Analytics> analyticsProvider,
            i_2<TrackMapper> trackMapperProvider
    ) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.trackMapperProvider = trackMapperProvider;
    }

    public static PlayerFactory create(
            ResolverModule module,
            i_2<Analytics> analyticsProvider,
            i_2<TrackMapper> trackMapperProvider
    ) {
        return new PlayerFactory(module, analyticsProvider, trackMapperProvider);
    }

    public static GenresDependencies providePlayer(
            ResolverModule instance,
            Analytics analytics,
            TrackMapper trackMapper
    ) {
        return h_2.f(instance.createGenresDependencies(analytics, trackMapper));
    }

    @Override
    public GenresDependencies get() {
        // Both providers are queried on each call, with Analytics first. Nothing is cached, so
        // every call goes back to the module.
        return providePlayer(module, analyticsProvider.get(), trackMapperProvider.get());
    }
}
