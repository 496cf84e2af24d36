package app.pagination

/**
 * The pages of what a search query found: the page last loaded and the number of the last page.
 */
class QueryPageList(
    currentPage: Int = 1,
    lastPage: Int = 0
) : MutablePageCursor(currentPage, lastPage)
