package app.player

import android.content.Context
import app.feed.data.FeedElementDataSourceCoroutineImpl
import app.feed.model.FeedElementPaginationList
import app.network.error.ApiError
import app.pagination.PageRequest
import app.resource.ResourceError
import java.io.IOException
import resource.Resource

/**
 * Loads the feed's first page from the API and hands it out as a list that pages on by itself.
 */
class FeedInteractor(
    private val applicationContext: Context,
    private val dataSource: FeedElementDataSourceCoroutineImpl
) {

    /**
     * The newest feed elements, or the [ResourceError] that tells why there are none.
     */
    suspend fun loadFeed(): Resource<FeedElementPaginationList> {
        val result = dataSource.fetchPage(PageRequest())
        val chunk = result.data ?: return Resource.ErrorResource(result.error.toResourceError())
        if (chunk.items.isEmpty()) return Resource.ErrorResource(ResourceError.Empty)
        return Resource.Success(
            FeedElementPaginationList(applicationContext, dataSource, chunk.pageList, chunk.items)
        )
    }

    private fun Throwable?.toResourceError(): ResourceError = when (this) {
        is IOException -> ResourceError.NoInternet
        is ApiError.ServerError -> ResourceError.Retry(this)
        else -> ResourceError.Generic(this)
    }
}
