package toptracksdata

import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageLoader
import app.result.PagedResult
import app.toptracks.TopTracksRepository
import net.solnoto.core.model.Track

internal class TopTracksRepositoryImpl(
    private val topTracksDataSource: TopTracksDataSource
) : TopTracksRepository {

    /**
     * The requested page is loaded here, so the list starts with its tracks and its cursor.
     */
    override suspend fun loadTopTracks(page: Int): PagedResult<PageLoader<Track>> {
        val response = topTracksDataSource.getTopTracks(page)
        val data = response.data
        return if (data != null) {
            PagedResult(
                CoroutinePaginationList(
                    TopTracksPageSource(topTracksDataSource),
                    MutablePageCursor(data.currentPage, data.lastPage),
                    data.items
                )
            )
        } else {
            PagedResult(message = response.message, error = response.error)
        }
    }
}
