/*
 * Loads each page by passing the key straight to MainMusicRepository.loadFreshTracks and returning
 * its PagedResult as is.
 */
package app.domain.interactors

import app.pagination.PageLoader
import app.player.state.MainMusicRepository
import app.toptracks.TopTracksRepository
import app.result.PagedResult
import net.solnoto.core.model.Track

class TrackPageRepositoryImpl(
    private val mainMusicRepository: MainMusicRepository,
    private val topTrackRepository: TopTracksRepository,
) : TrackPageRepository {

    override suspend fun loadTracksPage(page: String): PagedResult<PageLoader<Track>> =
        mainMusicRepository.loadFreshTracks(page)
}
