/*
 * Satisfies the track pagination contract with a fetchPage that throws a plain Throwable on every
 * call, which handlers catching only Exception do not intercept.
 */
package app.feed.data

import app.result.PagedResult
import app.pagination.PageCursor
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import net.solnoto.core.model.Track

class UnimplementedFeedDataSource : PaginationDataSource<Track, PageCursor> {
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<Track, PageCursor>> {
        throw Throwable("Not implemented")
    }
}
