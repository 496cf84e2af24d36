/*
 * Adapts the compilation lookup of MusicSetsDataSource to the PaginationDataSource contract for
 * one compilation fixed at construction. Each fetchPage call converts the returned Resource to a
 * PagedResult. It then repackages the page's items and page numbers into a PagedChunk with a
 * MutablePageCursor, or passes the error through.
 */
package music.set.data

import app.result.PagedResult
import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import resource.toPagedResult
import net.solnoto.feature.music_set.api.MusicSet

class MusicSetsByCompilationPaginationDataSource(
    private val compilation: String,
    private val musicSetsDataSource: MusicSetsDataSource,
) : PaginationDataSource<MusicSet, MutablePageCursor> {
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<MusicSet, MutablePageCursor>> {
        val pagedResult = musicSetsDataSource
            .getMusicSetsByCompilation(
                compilation = compilation,
                page = page.requestedPage,
            ).toPagedResult()
        val musicSetsPage = pagedResult.data
        // Without data, only the error is carried forward, so the pager receives no items or
        // cursor for this request.
        return if (musicSetsPage != null) {
            PagedResult(
                data = PagedChunk(
                    items = musicSetsPage.items,
                    pageList = MutablePageCursor(
                        currentPage = musicSetsPage.currentPage,
                        lastPage = musicSetsPage.lastPage,
                    ),
                )
            )
        } else {
            PagedResult(
                error = pagedResult.error
            )
        }
    }
}
