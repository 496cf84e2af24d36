package app.di.factory;

import app.toptracks.TopTracksDependencies;
import resolver.Resolver;
import tw.e_2;
import tw.h_2;

public final class ResolverFactory2 implements e_2<Resolver> {

    /**
     * Returns the Resolver that DomainModule builds from TopTracksDependencies.
     */
    public static Resolver create(DomainModule instance, TopTracksDependencies topTracksDependencies) {
        return h_2.f(instance.createResolver(topTracksDependencies));
    }
}
