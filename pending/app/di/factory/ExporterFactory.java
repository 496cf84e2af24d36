package app.di.factory;

import app.source2.GenreSource;
import app.source2.SourceProvider;
import tw.e_2;
import tw.h_2;

public final class ExporterFactory implements e_2<GenreSource> {

    /**
     * Returns the GenreSource built through ServiceLocator.INSTANCE from the source provider.
     */
    public static GenreSource create(SourceProvider sourceProvider) {
        return h_2.f(ServiceLocator.INSTANCE.createGenreSource(sourceProvider));
    }
}
