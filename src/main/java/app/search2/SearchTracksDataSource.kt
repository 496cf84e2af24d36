package app.search2

import app.common.TrackMapper
import app.network.ApiService
import app.outcome.ErrorMapper
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import app.pagination.QueryPageList
import app.result.PagedResult
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException
import net.solnoto.core.model.Track
import response.ErrorResponse2

/**
 * Loads the tracks found for [query] page by page from the server's search.
 */
class SearchTracksDataSource(
    private val apiService: ApiService,
    private val trackMapper: TrackMapper,
    private val query: String
) : PaginationDataSource<Track, QueryPageList> {

    /**
     * An empty answer gives an [ErrorResponse2] 404; a failed call gives its error, mapped by
     * [ErrorMapper].
     */
    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<Track, QueryPageList>> {
        return try {
            val response = apiService.search(encode(query), page.requestedPage.toString(), null, null)
                ?: return PagedResult(error = ErrorResponse2(404))
            PagedResult(
                PagedChunk(
                    trackMapper.map(response.tracks),
                    QueryPageList(response.page, response.pagesCount)
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = ErrorMapper.map(e)
            PagedResult(message = error.message, error = error)
        }
    }

    companion object {
        /**
         * The service takes the query already encoded.
         */
        fun encode(query: String): String = URLEncoder.encode(query, "UTF-8")
    }
}
