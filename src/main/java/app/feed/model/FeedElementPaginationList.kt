/*
 * Pages feed elements through the base coroutine pagination list, seven per page. The page list's
 * dateTo serves as the cursor for the next request and is compared with a stored edge time to
 * decide whether more pages remain. A separate call fetches a single element outside the paging
 * flow and hands it to a callback.
 */
package app.feed.model

import android.content.Context
import app.core.AppPreferences
import app.pagination.CoroutinePaginationList
import app.pagination.DateRangePageList
import app.pagination.PageRequest
import app.pagination.PaginationDataSource
import app.util.ListUtils

class FeedElementPaginationList(
    applicationContext: Context,
    private val paginationDataSource: PaginationDataSource<FeedElement, DateRangePageList>,
    private val pageList: DateRangePageList,
    alreadyLoadedItems: List<FeedElement>
) : CoroutinePaginationList<FeedElement, DateRangePageList>(
    paginationDataSource,
    pageList,
    alreadyLoadedItems
) {

    /**
     * Read once at construction, so later changes to the stored edge time are not seen by this
     * instance.
     */
    private val alreadyLoadedCount: Long = AppPreferences.getFeedEdgeTime(applicationContext)

    private val totalCount: Long
        get() = pageList.dateTo

    /**
     * Returns true while dateTo is still greater than the edge time read at construction.
     */
    override fun hasMore(): Boolean {
        return totalCount > alreadyLoadedCount
    }

    override fun getPageSize(): Int {
        return 7
    }

    /**
     * Each request starts from the page list's current dateTo.
     */
    override fun getNextPage(chunkSize: Int): PageRequest {
        return PageRequest(
            dateFrom = totalCount,
            chunkSize = chunkSize
        )
    }

    suspend fun loadFirstItemAndSubscribe(action: (FeedElement) -> Unit) {
        val data = paginationDataSource.fetchPage(
            PageRequest(
                chunkSize = 1
            )
        ).data

        // A null page or an empty item list leaves the action uncalled.
        if (data != null && ListUtils.isNotEmpty(data.items)) {
            val feedElement = data.items[0]
            action.invoke(feedElement)
        }
    }

}
