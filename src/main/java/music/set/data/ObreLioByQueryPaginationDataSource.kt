package music.set.data

import app.result.PagedResult
import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import resource.toPagedResult
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Paging source bound to one search query; each chunk request loads that page of matching sets.
 */
class ObreLioByQueryPaginationDataSource(
    private val query: String,
    private val obreLioDataSource: ObreLioDataSource,
) : PaginationDataSource<MusicSet, MutablePageCursor> {
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<MusicSet, MutablePageCursor>> {
        // No limit is passed, so each page holds up to the default 20 sets.
        val pagedResult = obreLioDataSource
            .getObreLioByQuery(
                query = query,
                page = page.requestedPage,
            ).toPagedResult()
        val obreLioPage = pagedResult.data
        return if (obreLioPage != null) {
            // The cursor copies currentPage and lastPage from the response, e.g. page 2 of 5.
            PagedResult(
                data = PagedChunk(
                    items = obreLioPage.items,
                    pageList = MutablePageCursor(
                        currentPage = obreLioPage.currentPage,
                        lastPage = obreLioPage.lastPage,
                    ),
                )
            )
        } else {
            // No cursor on failure; the error from toPagedResult is passed on unchanged.
            PagedResult(
                error = pagedResult.error
            )
        }
    }
}
