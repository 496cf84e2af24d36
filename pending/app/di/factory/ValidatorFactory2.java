/*
 * Produces TopTracksDependencies from DomainModule on demand: get() resolves an Analytics and a
 * TrackMapper, in that order, and hands them to the static create, which null-checks what the
 * module returns.
 */
package app.di.factory;

import app.playback.Analytics;
import app.toptracks.TopTracksDependencies;
import mapper.TrackMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValidatorFactory2 implements Factory<TopTracksDependencies> {
    private final DomainModule module;
    /**
     * Written with the fully qualified javax.inject.Provider, which is the same type the other
     * factories import.
     */
    private final javax.inject.Provider<Analytics> analyticsProvider;
    private final javax.inject.Provider<TrackMapper> trackMapperProvider;

    public ValidatorFactory2(DomainModule module, javax.inject.Provider<Analytics> analyticsProvider, javax.inject.Provider<TrackMapper> trackMapperProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.trackMapperProvider = trackMapperProvider;
    }

    @Override
    public TopTracksDependencies get() {
        // Nothing is cached, so each call yields whatever the module builds from freshly resolved
        // providers.
        return create(module, analyticsProvider.get(), trackMapperProvider.get());
    }

    /**
     * Returns TopTracksDependencies built by DomainModule. ResolverFactory2 takes this type to
     * build a Resolver.
     */
    public static TopTracksDependencies create(
            DomainModule instance,
            Analytics analytics,
            TrackMapper trackMapper
    ) {
        return Preconditions.checkNotNullFromProvides(instance.createTopTracksDependencies(analytics, trackMapper));
    }
}
