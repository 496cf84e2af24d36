package app.di.factory;

import app.genres.di.GenresComponent;
import app.genres.di.GenresDependencies;
import app.source2.SourceProvider;

/**
 * The bindings of the genres.
 */
public final class ResolverModule {

    /**
     * The genre and track sources, from a new genres component over the given dependencies.
     */
    public SourceProvider createSourceProvider(GenresDependencies dependencies) {
        return GenresComponent.Companion.create(dependencies);
    }
}
