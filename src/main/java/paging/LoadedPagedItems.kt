package paging

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.rx3.rxCompletable

/**
 * One loaded page: its items, its number and how many pages there are in all.
 */
class Page<T>(val items: List<T>, val page: Int, val pagesCount: Int)

/**
 * Items fetched page by page with [loadPage], starting from [firstPage]. [observeItems] emits
 * every item loaded so far, again after each page.
 */
class LoadedPagedItems<T>(
    private val firstPage: Int,
    private val loadPage: suspend (page: Int) -> Page<T>
) : PagedItems<T> {

    private val items = BehaviorSubject.create<List<T>>()

    @Volatile
    private var nextPage = firstPage

    @Volatile
    private var pagesCount = Int.MAX_VALUE

    /**
     * Every item loaded so far; empty before the first page has arrived.
     */
    val loadedItems: List<T>
        get() = items.value ?: emptyList()

    override fun observeItems(): Observable<List<T>> = items

    override fun loadNextPage(): Completable = rxCompletable {
        val page = loadPage(nextPage)
        pagesCount = page.pagesCount
        nextPage = page.page + 1
        items.onNext(loadedItems + page.items)
    }.subscribeOn(Schedulers.io())

    /**
     * True until a page has told that it is the last one.
     */
    override fun hasMoreItems(): Boolean = nextPage <= pagesCount
}
