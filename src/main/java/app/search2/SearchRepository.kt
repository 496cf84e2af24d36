/*
 * Suspending history lookup and paged search, plus a non-suspending history clear.
 */
package app.search2

import app.result.PagedResult

interface SearchRepository {

    suspend fun getSearchHistory(): List<SearchHistoryQuery>

    suspend fun search(query: String): PagedResult<SearchResult>

    fun clearHistory()
}
