package app.genres;

import app.source2.GenreSource;

import genresui.GenresAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResultMapper implements Factory<GenresAdapter>
{
    /**
     * Delegates adapter creation to the module for the given genre source.
     */
    public static GenresAdapter map(GenresModule module, GenreSource genreSource) {
        return Preconditions.checkNotNullFromProvides(module.createGenresAdapter(genreSource));
    }
}
