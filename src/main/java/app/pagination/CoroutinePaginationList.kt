/*
 * Keeps a growing item list, seeded with alreadyLoadedItems, that loadMore extends on ioDispatcher
 * by fetching from dataSource the page picked through the pageList cursor. A successful fetch
 * merges the returned cursor into pageList, then appends the items and emits that batch.
 * observeState yields the flow value itself, while observePages yields the whole accumulated list
 * on each emission.
 */
package app.pagination

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import app.result.PagedResult

/**
 * Постраничный список: подгружает страницы из [dataSource] на [ioDispatcher]
 * и отдает загруженные элементы через Flow
 */
open class CoroutinePaginationList<T : Any, P : PageCursor>(
        /**
         * Источник данных для CoroutinePaginationList
         */
        private val dataSource: PaginationDataSource<T, P>,
        /**
         * Состояние постраничной загрузки
         */
        private var pageList: P,
        alreadyLoadedItems: List<T>,
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PageLoader<T> {

    /**
     * Fixed at 20; loadMore uses the chunkSize passed to it, not this value.
     */
    override fun getPageSize(): Int = 20

    private val loadedItemsFlow: MutableStateFlow<List<T>> = MutableStateFlow(alreadyLoadedItems)
    private val loadedItems: MutableList<T> = mutableListOf<T>().apply { addAll(alreadyLoadedItems) }

    override val pages: List<T> get() = loadedItems.toList()

    override fun hasMore(): Boolean = !pageList.isValid()

    override fun observePages(): Flow<List<T>> {
        return loadedItemsFlow.asStateFlow().map { loadedItems }
    }

    override fun observeState(): Flow<List<T>> {
        return loadedItemsFlow.asStateFlow()
    }

    override fun getNextPage(chunkSize: Int): PageRequest {
        // Once hasMore is false, the last page is requested again instead of a next one.
        val requestedPage = if (hasMore()) pageList.getNextPage() else pageList.getLast()
        return PageRequest(requestedPage = requestedPage, chunkSize = chunkSize)
    }

    override suspend fun loadMore(chunkSize: Int): PagedResult<List<T>> = withContext(ioDispatcher) {
        val pageRequest = getNextPage(chunkSize)
        val result = dataSource.fetchPage(pageRequest)
        // On a failed fetch data is null, so cursor and items stay unchanged and only message and
        // error are passed on.
        result.data?.let { val resultList = it
            pageList.mergeFrom(resultList.pageList)
            appendItems(resultList.items)
        }
        return@withContext PagedResult(result.data?.items, result.message, result.error)
    }

    protected suspend fun appendItems(newList: List<T>) {
        // Added before the emit so observePages collectors, which read loadedItems, already see
        // this batch.
        loadedItems.addAll(newList)
        loadedItemsFlow.emit(newList)
    }
}
