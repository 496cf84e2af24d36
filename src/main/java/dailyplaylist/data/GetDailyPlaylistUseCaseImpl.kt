package dailyplaylist.data

import app.common.TrackMapper
import app.pagination.toPaginationList
import app.result.PagedResult
import app.settings.ConstraintSettings
import data.DailyPlaylistRepository
import playlist3.DailyPlaylistPaginationList
import playlist3.DailyPlaylistPaginationSource

/**
 * The daily playlist as one page: its tracks, without the restricted ones unless the user's
 * settings lift the constraints, and whether it is the listener's first (cold) playlist.
 */
class GetDailyPlaylistUseCaseImpl(
    private val constraintSettings: ConstraintSettings,
    private val repository: DailyPlaylistRepository,
) : DailyPlaylistPaginationSource {

    override suspend fun loadPaginationList(): PagedResult<DailyPlaylistPaginationList> {
        val result = repository.getDailyPlaylist()
        val playlist = result.data ?: return PagedResult(message = result.message, error = result.error)
        val tracks = TrackMapper().map(playlist.tracks)
            .filter { constraintSettings.isUnrestricted() || !it.isRestricted() }
        return PagedResult(DailyPlaylistPaginationList(tracks.toPaginationList(), playlist.isFirst))
    }
}
