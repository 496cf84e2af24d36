package pagination

import app.pagination.DateRangePageList
import app.pagination.PagedChunk

/**
 * A chunk of a list paged by dates: its items and the date range they cover.
 */
typealias PaginationListChunk<T> = PagedChunk<T, DateRangePageList>
