package paging

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * A list that is loaded page by page: [observeItems] emits each page as it arrives, and
 * [loadNextPage] asks for the next one.
 */
interface PagedItems<T> {

    fun observeItems(): Observable<List<T>>

    /**
     * Completes once the next page has been loaded and emitted to [observeItems].
     */
    fun loadNextPage(): Completable

    fun hasMoreItems(): Boolean
}
