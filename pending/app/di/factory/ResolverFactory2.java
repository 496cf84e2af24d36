/*
 * Turns TopTracksDependencies into a Resolver through DomainModule on demand: get() resolves the
 * dependencies from their provider and passes them to the static create, which null-checks the
 * module's result.
 */
package app.di.factory;

import app.toptracks.TopTracksDependencies;
import resolver.Resolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResolverFactory2 implements Factory<Resolver> {
    private final DomainModule module;

    private final Provider<TopTracksDependencies> topTracksDependenciesProvider;

    public ResolverFactory2(DomainModule module, Provider<TopTracksDependencies> topTracksDependenciesProvider) {
        this.module = module;
        this.topTracksDependenciesProvider = topTracksDependenciesProvider;
    }

    @Override
    public Resolver get() {
        // The dependencies are resolved anew on every call and no Resolver is kept, so each call
        // reaches the module.
        return create(module, topTracksDependenciesProvider.get());
    }

    /**
     * Returns the Resolver that DomainModule builds from TopTracksDependencies.
     */
    public static Resolver create(DomainModule instance, TopTracksDependencies topTracksDependencies) {
        return Preconditions.checkNotNullFromProvides(instance.createResolver(topTracksDependencies));
    }
}
