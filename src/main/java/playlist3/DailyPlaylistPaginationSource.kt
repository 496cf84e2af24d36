/*
 * Contract for loading a DailyPlaylistPaginationList wrapped in a PagedResult.
 */
package playlist3

import app.result.PagedResult

interface DailyPlaylistPaginationSource {
    suspend fun loadPaginationList(): PagedResult<DailyPlaylistPaginationList>
}
