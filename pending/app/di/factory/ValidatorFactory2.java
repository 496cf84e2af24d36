package app.di.factory;

import app.playback.Analytics;
import app.toptracks.TopTracksDependencies;
import mapper.TrackMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValidatorFactory2 implements Factory<TopTracksDependencies> {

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
