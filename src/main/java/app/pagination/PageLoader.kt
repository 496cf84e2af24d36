/*
 * Contract for paged loading: loadMore fetches a chunk, sized by getPageSize by default, and
 * returns a nullable PagedResult.
 */
package app.pagination

import kotlinx.coroutines.flow.Flow
import app.result.PagedResult

interface PageLoader<T> {

    fun hasMore(): Boolean

    fun observeState(): Flow<List<T>>

    suspend fun loadMore(chunkSize: Int = getPageSize()): PagedResult<List<T>>?

    fun getPageSize(): Int

    fun getNextPage(chunkSize: Int = getPageSize()): Page

    val pages: List<T>

    fun observePages(): Flow<List<T>>
}
