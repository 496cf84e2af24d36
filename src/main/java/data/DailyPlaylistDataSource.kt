package data

import app.outcome.ErrorMapper
import app.result.PagedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the server for the daily playlist of the installation [globalId].
 */
class DailyPlaylistDataSource(
    private val api: DailyPlaylistApi,
    private val globalId: String,
) {

    /**
     * Runs on the IO dispatcher; a failed request is returned as the result's error, mapped by
     * [ErrorMapper].
     */
    suspend fun getDailyPlaylist(): PagedResult<DailyPlaylistResponse> =
        withContext(Dispatchers.IO) {
            try {
                PagedResult(api.getDailyPlaylist(globalId))
            } catch (ex: Exception) {
                PagedResult(error = ErrorMapper.map(ex))
            }
        }
}
