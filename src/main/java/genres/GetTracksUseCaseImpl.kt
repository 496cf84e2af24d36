/*
 * Serves genre track pages as a TrackSource by passing the genre name and page number unchanged to
 * GenresPagedSource.getTrackPage.
 */
package genres

import resource.Resource
import app.pagination.PageLoader
import app.source2.TrackSource
import genres.data.GenresPagedSource
import net.solnoto.core.model.Track

class GetTracksUseCaseImpl(
    private val genresRepository: GenresPagedSource
) : TrackSource {
    override suspend fun fetchTracks(
        rootGenre: String,
        page: Int
    ): Resource<PageLoader<Track>> =  genresRepository.getTrackPage(rootGenre, page)
}
