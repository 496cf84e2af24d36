/*
 * Page cursor holding a mutable current and last page, where the last page also serves as the
 * total page count; mergeFrom copies both values from another cursor of this class.
 */
package app.pagination

open class MutablePageCursor(
    private var currentPage : Int = 1,
    private var lastPage : Int = 0
) : PageCursor {

    /**
     * Wraps to 1 past the end: current 3 with last 3 gives 4 > 3, so the result is 1.
     */
    override fun getNextPage(): Int {
        return (currentPage + 1).let {
            if (it > getTotalPages()) 1 else it
        }
    }

    override fun mergeFrom(pageList: PageCursor): PageCursor {
        // Any other PageCursor implementation makes this cast throw ClassCastException.
        pageList as MutablePageCursor
        currentPage = pageList.currentPage
        setLastPage(pageList.getLast())
        return this
    }

    override fun isValid(): Boolean {
        val totalPages = getTotalPages()
        return 1 <= totalPages && totalPages <= currentPage
    }

    fun getCurrentPage(): Int = currentPage

    fun getTotalPages(): Int = getLast()

    fun setCurrentPage(page : Int) { currentPage = page }

    open fun setLastPage(last : Int){ lastPage = last }

    override fun getLast(): Int = lastPage
}
