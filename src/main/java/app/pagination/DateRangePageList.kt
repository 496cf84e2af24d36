/*
 * Cursor holding a date range whose bounds mergeFrom copies from another DateRangePageList,
 * returning itself; dateTo is readable outside but set only inside.
 */
package app.pagination

/**
 * Курсор постраничной загрузки по диапазону дат
 */
class DateRangePageList(
    private var dateFrom: Long,
    dateTo: Long,
) : PageCursor {

    var dateTo: Long = dateTo
        private set

    override fun getLast(): Int = TODO("Not yet implemented")

    override fun getNextPage(): Int = TODO("Not yet implemented")

    override fun mergeFrom(pageList: PageCursor): PageCursor {
        // Any other PageCursor type makes this cast throw ClassCastException.
        pageList as DateRangePageList
        this.dateFrom = pageList.dateFrom
        this.dateTo = pageList.dateTo
        return this
    }

    override fun isValid(): Boolean = TODO("Not yet implemented")
}
