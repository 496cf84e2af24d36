package dorvelio.data

import app.common.TrackMapper
import app.pagination.toPaginationList
import app.result.PagedResult
import app.settings.ConstraintSettings
import data.DailyPlaylistRepository
import playlist3.DorveLioPaginationList
import playlist3.DorveLioPaginationSource

/**
 * The daily playlist as one page: its tracks, without the restricted ones unless the user's
 * settings lift the constraints, and whether it is the listener's first (cold) playlist.
 */
class GetDorveLioUseCaseImpl(
    private val constraintSettings: ConstraintSettings,
    private val repository: DailyPlaylistRepository,
) : DorveLioPaginationSource {

    override suspend fun loadPaginationList(): PagedResult<DorveLioPaginationList> {
        val result = repository.getDailyPlaylist()
        val playlist = result.data ?: return PagedResult(message = result.message, error = result.error)
        val tracks = TrackMapper().map(playlist.tracks)
            .filter { constraintSettings.isUnrestricted() || !it.isRestricted() }
        return PagedResult(DorveLioPaginationList(tracks.toPaginationList(), playlist.isFirst))
    }
}
