/*
 * Data source whose fetchPage always throws, so any loadMore using it fails.
 */
package app.pagination

import app.result.PagedResult

internal class NotImplementedPaginationSource<T : Any, P : PageCursor> : PaginationDataSource<T, P> {
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<T, P>> {
        throw Throwable("Not implemented")
    }
}
