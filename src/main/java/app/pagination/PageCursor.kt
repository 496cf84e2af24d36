/*
 * Contract for a cursor that validates itself, reports next and last page, and absorbs another
 * cursor.
 */
package app.pagination

interface PageCursor {

    fun isValid(): Boolean

    fun getNextPage(): Int

    fun mergeFrom(pageList: PageCursor): PageCursor

    fun getLast(): Int

}
