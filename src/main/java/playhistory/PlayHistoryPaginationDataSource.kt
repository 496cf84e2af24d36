package playhistory

import app.pagination.MutablePageCursor
import app.pagination.PagedChunk
import app.pagination.PageRequest
import app.pagination.PaginationDataSource
import app.result.PagedResult
import net.solnoto.core.model.Track

class PlayHistoryPaginationDataSource(private val playHistoryDataSource: PlayHistoryDataSource, private val searchText: String?) :
    PaginationDataSource<Track, MutablePageCursor> {

    /**
     * The page request is ignored, so the whole history comes back as one chunk with a cursor at
     * its one and last page. When data is null, the source's error is passed on instead.
     */
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<Track, MutablePageCursor>> {
        val tracksPage = playHistoryDataSource.getTracks(searchText)
        return tracksPage.data?.let {
            val nextCursor = MutablePageCursor(currentPage = 1, lastPage = 1)
            PagedResult(data = PagedChunk(items = it, pageList = nextCursor))
        } ?: kotlin.run {
            PagedResult(error = tracksPage.error)
        }
    }
}
