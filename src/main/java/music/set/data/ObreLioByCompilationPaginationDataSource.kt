package music.set.data

import app.result.PagedResult
import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import resource.toPagedResult
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Paging source bound to one compilation name; each chunk request loads that page of its sets.
 */
class ObreLioByCompilationPaginationDataSource(
    private val compilation: String,
    private val obreLioDataSource: ObreLioDataSource,
) : PaginationDataSource<MusicSet, MutablePageCursor> {
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<MusicSet, MutablePageCursor>> {
        val pagedResult = obreLioDataSource
            .getObreLioByCompilation(
                compilation = compilation,
                page = page.requestedPage,
            ).toPagedResult()
        val obreLioPage = pagedResult.data
        // A null data counts as failure, even if toPagedResult set no error.
        return if (obreLioPage != null) {
            // The cursor copies currentPage and lastPage from the response, e.g. page 3 of 7.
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
