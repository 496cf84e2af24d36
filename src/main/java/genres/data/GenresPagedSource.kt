/*
 * Contract returning genres, or one numbered page of a genre's tracks, as PageLoader values
 * wrapped in Resource.
 */
package genres.data

import net.solnoto.core.model.Track
import net.solnoto.feature.genres.api.Genre
import app.pagination.PageLoader
import resource.Resource

interface GenresPagedSource {

    suspend fun getGenrePage(genre: String?): Resource<PageLoader<Genre>>

    suspend fun getTrackPage(genre: String, page: Int): Resource<PageLoader<Track>>
}
