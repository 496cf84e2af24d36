/*
 * Supplies a GenresAdapter on each get() by having the stored module build one from the stored
 * genre source.
 */
package app.genres;

import app.source2.GenreSource;

import genresui.GenresAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResultMapper implements Factory<GenresAdapter>
{
    private final GenresModule module;
    private final GenreSource genreSource;

    public ResultMapper(GenresModule module, GenreSource genreSource) {
        this.module = module;
        this.genreSource = genreSource;
    }

    @Override
    public GenresAdapter get() {
        // Each call asks the module again, and nothing is cached here.
        return map(module, genreSource);
    }

    /**
     * Delegates adapter creation to the module for the given genre source.
     */
    public static GenresAdapter map(GenresModule module, GenreSource genreSource) {
        // Throws if the module returns null, so callers never receive a null adapter.
        return Preconditions.checkNotNullFromProvides(module.createGenresAdapter(genreSource));
    }
}
