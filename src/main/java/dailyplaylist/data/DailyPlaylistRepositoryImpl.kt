package dailyplaylist.data

import app.result.PagedResult
import data.DailyPlaylistDataSource
import data.DailyPlaylistRepository
import data.DailyPlaylistResponse

/**
 * Loads the daily playlist from the server on every call.
 */
class DailyPlaylistRepositoryImpl(
    private val dataSource: DailyPlaylistDataSource,
) : DailyPlaylistRepository {

    override suspend fun getDailyPlaylist(): PagedResult<DailyPlaylistResponse> =
        dataSource.getDailyPlaylist()
}
