package app.di.factory;

import app.source2.GenreSource;
import app.source2.SourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GenreSourceFactory implements Factory<GenreSource> {
    private final javax.inject.Provider<SourceProvider> sourceProviderProvider;

    public GenreSourceFactory(javax.inject.Provider<SourceProvider> sourceProviderProvider) {
        this.sourceProviderProvider = sourceProviderProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public GenreSource get() {
        return create(sourceProviderProvider.get());
    }

    /**
     * Returns the GenreSource built through ServiceLocator.INSTANCE from the source provider.
     */
    public static GenreSource create(SourceProvider sourceProvider) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createGenreSource(sourceProvider));
    }
}
