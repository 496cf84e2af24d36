package app.di.factory;

import analytics.Analytics;
import app.toptracks.TopTracksDependencies;
import mapper.TrackMapper;
import tw.e_2;
import tw.h_2;

public final class ValidatorFactory2 implements e_2<TopTracksDependencies> {

    /**
     * Returns TopTracksDependencies built by DomainModule. ResolverFactory2 takes this type to
     * build a Resolver.
     */
    public static TopTracksDependencies create(
            DomainModule instance,
            Analytics analytics,
            TrackMapper trackMapper
    ) {
        return h_2.f(instance.createTopTracksDependencies(analytics, trackMapper));
    }
}
