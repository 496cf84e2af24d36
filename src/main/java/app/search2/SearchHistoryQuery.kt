/*
 * Pairs a search history query string with an integer order value.
 */
package app.search2

data class SearchHistoryQuery(val order: Int, val query: String)
