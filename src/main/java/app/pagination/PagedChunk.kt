/*
 * One fetched batch of items plus the cursor state returned with it, compared by value on both
 * fields.
 */
package app.pagination

/**
 * Результат запроса для пагинации
 * [items] - список загруженных элементов
 * [pageList] - состояние постраничной загрузки
 */
class PagedChunk<T, P : PageCursor>(val items: List<T>, val pageList: P) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagedChunk<*, *>) return false

        if (items != other.items) return false
        if (pageList != other.pageList) return false

        return true
    }

    /**
     * Standard 31-multiplier combination matching equals: equal items and pageList give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + pageList.hashCode()
        return result
    }

    override fun toString(): String {
        return "CoroutinePaginationListChunk(items=$items, pageList=$pageList)"
    }
}
