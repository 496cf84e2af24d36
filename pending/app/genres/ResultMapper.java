package app.genres;

import app.source2.GenreSource;

import genresui.GenresAdapter;

import tw.e_2;
import tw.h_2;

public final class ResultMapper implements e_2<GenresAdapter>
{
    /**
     * Delegates adapter creation to the module for the given genre source.
     */
    public static GenresAdapter map(GenresModule module, GenreSource genreSource) {
        return h_2.f(module.createGenresAdapter(genreSource));
    }
}
