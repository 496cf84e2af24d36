package music.set.data

import app.result.PagedResult
import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import resource.toPagedResult
import net.solnoto.feature.music_set.api.MusicSet

class MusicSetsByQueryPaginationDataSource(
    private val query: String,
    private val musicSetsDataSource: MusicSetsDataSource,
) : PaginationDataSource<MusicSet, MutablePageCursor> {
    /**
     * Runs the same conversion as the compilation variant, but filters by the search query given
     * at construction.
     */
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<MusicSet, MutablePageCursor>> {
        val pagedResult = musicSetsDataSource
            .getMusicSetsByQuery(
                query = query,
                page = page.requestedPage,
            ).toPagedResult()
        val musicSetsPage = pagedResult.data
        return if (musicSetsPage != null) {
            // The cursor takes currentPage and lastPage from the response, not from the request,
            // so the pager's position follows what the server reports; for example, a response
            // with currentPage 2 and lastPage 2 marks the end.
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
