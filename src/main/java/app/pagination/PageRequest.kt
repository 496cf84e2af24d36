package app.pagination

/**
 * A request for one page is a [Page]: the page number, the date to start from and the chunk size.
 */
typealias PageRequest = Page
