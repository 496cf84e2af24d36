/*
 * Loads one page of feed elements, asking for every feed type from the request's dateFrom with its
 * chunkSize as the limit. The blocking Retrofit call runs on the IO dispatcher, and every outcome
 * returns as a PagedResult rather than a throw: a success maps the body's items and date-range
 * meta into a PagedChunk, a 404 becomes an empty chunk, and other failures or exceptions fill the
 * error.
 */
package app.feed.data

import app.result.PagedResult
import app.paging.PageResponse
import app.dto.PageDtos
import app.paging.PageResponse.Meta
import app.feed.model.FeedElement
import app.feed.model.FeedType
import app.network.ApiService
import app.network.dto.LockedError
import app.network.error.ApiError
import app.pagination.DateRangePageList
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import com.google.gson.Gson
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class FeedElementDataSourceCoroutineImpl (
    private val api: ApiService
) : PaginationDataSource<FeedElement, DateRangePageList> {

    override suspend fun fetchPage(
        page: PageRequest
    ): PagedResult<PagedChunk<FeedElement, DateRangePageList>> = withContext(Dispatchers.IO) {
        return@withContext try {
            val response: Response<PageResponse<FeedElement>> = api
                .getFeed(
                    dateFrom = page.dateFrom,
                    types = FeedType.getAllValues(),
                    limit = page.chunkSize
                )
                .execute()

            when {
                response.isSuccessful -> {
                    // A successful response without a body gives a PagedResult whose data is
                    // null.
                    PagedResult(data = response.body()?.toPage())
                }
                response.code() == HttpURLConnection.HTTP_NOT_FOUND -> {
                    PagedResult(data = PageDtos.empty<FeedElement>().toPage())
                }
                else -> {
                    PagedResult(
                        error = response.toResponseError()
                    )
                }
            }
        } catch (e: Exception) {
            PagedResult(error = e)
        }
    }

    /**
     * Checks run in order: a 423 with a body is parsed as a lock description, a 423 without one
     * falls through, then any code of 500 or more becomes ServerError and the rest HttpError with
     * the code; for example 503 gives ServerError and a bodyless 423 gives HttpError(423).
     */
    private fun Response<PageResponse<FeedElement>>.toResponseError(): ApiError {
        val errorBody = errorBody()
        // 423 responses carry a JSON body describing the lock
        if (code() == 423 && errorBody != null) {
            return try {
                mapLockedError(Gson().fromJson(errorBody.charStream(), LockedError::class.java))
            } catch (e: Throwable) {
                // A lock body that fails to parse becomes Unknown holding the exception and its
                // message.
                ApiError.Unknown(e, e.message)
            }
        }
        if (code() >= 500) {
            return ApiError.ServerError
        }
        return ApiError.HttpError(code())
    }

    /**
     * Only lock code 0 maps to Locked; -1, any other code, or a null parse result all give
     * Unknown.
     */
    private fun mapLockedError(lockedError: LockedError?): ApiError =
        when (lockedError?.code) {
            0 -> ApiError.Locked
            -1 -> ApiError.Unknown()
            else -> ApiError.Unknown()
        }
}

/**
 * Converts api.dto to model
 */
private fun <T> PageResponse<T>.toPage() = PagedChunk(
    items = items,
    pageList = meta.toTrack()
)

/**
 * Copies the response meta's dateFrom and dateTo into the chunk's page list.
 */
private fun Meta.toTrack() = DateRangePageList(
    dateFrom = dateFrom, dateTo = dateTo
)
