package toptracksdata

import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import app.result.PagedResult
import net.solnoto.core.model.Track

/**
 * The following pages of the chart; the cursor holds the current and the last page.
 */
internal class TopTracksPageSource(
    private val topTracksDataSource: TopTracksDataSource
) : PaginationDataSource<Track, MutablePageCursor> {

    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<Track, MutablePageCursor>> {
        val response = topTracksDataSource.getTopTracks(page.requestedPage)
        val data = response.data
        return if (data != null) {
            PagedResult(PagedChunk(data.items, MutablePageCursor(data.currentPage, data.lastPage)))
        } else {
            PagedResult(message = response.message, error = response.error)
        }
    }
}
