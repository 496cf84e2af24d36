/*
 * Wraps a list as an already loaded pagination list whose source throws on any load.
 */
package app.pagination

internal fun <T : Any> List<T>.toPaginationList(): CoroutinePaginationList<T, MutablePageCursor> {
    return CoroutinePaginationList(NotImplementedPaginationSource(), MutablePageCursor(lastPage = 1), this)
}
