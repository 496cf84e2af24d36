package data

import app.result.PagedResult

/**
 * Gives the daily playlist, from the server or from what was kept of it.
 */
interface DailyPlaylistRepository {

    suspend fun getDailyPlaylist(): PagedResult<DailyPlaylistResponse>
}
