/*
 * Builds a GenresAdapter backed by the given GenreSource.
 */
package app.genres

import genres.GenresAdapter
import genres.GenresAdapterImpl
import app.source2.GenreSource

class GenresModule {

    fun createGenresAdapter(getGenresUseCase: GenreSource) : GenresAdapter {
        return GenresAdapterImpl(getGenresUseCase)
    }
}
