package app.di.factory;

import app.source2.GenreSource;
import app.source2.SourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExporterFactory implements Factory<GenreSource> {

    /**
     * Returns the GenreSource built through ServiceLocator.INSTANCE from the source provider.
     */
    public static GenreSource create(SourceProvider sourceProvider) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createGenreSource(sourceProvider));
    }
}
