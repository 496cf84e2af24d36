package app.di.factory;

import app.toptracks.TopTracksDependencies;
import resolver.Resolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResolverFactory2 implements Factory<Resolver> {

    /**
     * Returns the Resolver that DomainModule builds from TopTracksDependencies.
     */
    public static Resolver create(DomainModule instance, TopTracksDependencies topTracksDependencies) {
        return Preconditions.checkNotNullFromProvides(instance.createResolver(topTracksDependencies));
    }
}
