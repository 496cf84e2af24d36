/*
 * Loads further search result pages on demand. Each fetched page's pagination state is merged into
 * the QueryPageList shared with CoroutinePaginationList, and its tracks are appended to the items
 * that the base class keeps.
 */
package app.search

import app.pagination.CoroutinePaginationList
import app.pagination.PaginationDataSource
import app.pagination.QueryPageList
import app.result.PagedResult
import net.solnoto.core.model.Track

class SearchPaginationList(
    private val paginationDataSource: PaginationDataSource<Track, QueryPageList>,
    private var pageList: QueryPageList,
    alreadyLoadedItems: List<Track>,
) : CoroutinePaginationList<Track, QueryPageList>(paginationDataSource, pageList, alreadyLoadedItems) {

    override suspend fun loadMore(chunkSize: Int): PagedResult<List<Track>> {
        val result = paginationDataSource.fetchPage(getNextPage(chunkSize))
        val chunk = result.data
        if (chunk != null) {
            val pageList = chunk.pageList
            // Merging in place, rather than reassigning pageList, keeps the object the superclass
            // received in step with the latest page.
            this.pageList.mergeFrom(pageList)
            appendItems(chunk.items)
        }
        // With no chunk, items are null and nothing is appended, but message and error still pass
        // through.
        return PagedResult(chunk?.items, result.message, result.error)
    }
}
