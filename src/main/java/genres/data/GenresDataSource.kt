/*
 * Contract for loading genres and numbered, sized pages of a genre's tracks, each result wrapped
 * in a Resource.
 */
package genres.data

import genretracks.GenreTracksEntity
import net.solnoto.feature.genres.api.Genre
import resource.Resource

interface GenresDataSource {

    suspend fun getGenres(genre: String?): Resource<List<Genre>>

    suspend fun getTracks(genre: String, page: Int, chunkSize: Int): Resource<GenreTracksEntity>
}
