/*
 * Contract for loading, filtering, removing and clearing play history; loadTrackList's searchText
 * defaults to null.
 */
package playhistory

import app.pagination.PageLoader
import app.result.PagedResult
import net.solnoto.core.model.Track

interface PlayHistoryRepository {

    suspend fun loadTrackList(searchText: String? = null): PagedResult<PageLoader<Track>>

    suspend fun removeTrack(track: Track)

    suspend fun clear()


}
