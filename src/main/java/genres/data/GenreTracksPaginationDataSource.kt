/*
 * Adapts GenresDataSource.getTracks to the pagination contract for one fixed genre. Each Resource
 * result becomes a PagedResult whose chunk holds the tracks and a cursor built from the response's
 * page and page count.
 */
package genres.data

import app.result.PagedResult
import net.solnoto.core.model.Track
import app.pagination.MutablePageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import resource.Resource

class GenreTracksPaginationDataSource(
    private val genresDataSource: GenresDataSource,
    private val genre: String
) : PaginationDataSource<Track, MutablePageCursor> {

    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<Track, MutablePageCursor>> {
        return when (val result = genresDataSource.getTracks(genre, page.requestedPage, page.chunkSize)) {
            is Resource.Success -> PagedResult(
                data = result.data?.let {
                    PagedChunk(
                        items = it.tracks,
                        pageList = MutablePageCursor(
                            currentPage = it.page,
                            lastPage = it.pagesCount
                        )
                    )
                }
            )

            is Resource.ErrorResource -> {
                val exception = result.exception
                // An ErrorResource without an exception falls back to PagedResult() with its
                // default arguments instead of an error.
                if (exception != null) {
                    PagedResult(error = exception)
                } else {
                    PagedResult()
                }
            }
        }
    }
}
