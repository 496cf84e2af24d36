/*
 * Request for one page: number from 1, optional dateFrom, chunk size 20 by default.
 */
package app.pagination

data class Page(
    val requestedPage: Int = 1,
    val dateFrom: Long? = null,
    val chunkSize: Int = 20
)
