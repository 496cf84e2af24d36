package app.feed.data

import app.feed.model.FeedElementPaginationList
import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageCursor
import app.result.PagedResult
import net.solnoto.core.model.Track

/**
 * The tracks of the feed's elements in the order the feed shows them, as a play-queue source: it
 * reads the elements loaded so far from [feed] and loads more through it.
 */
class FeedDataSource(
    private val feed: FeedElementPaginationList
) : CoroutinePaginationList<Track, PageCursor>(
    UnimplementedFeedDataSource(),
    MutablePageCursor(lastPage = 1),
    emptyList()
) {

    override val pages: List<Track>
        get() = feed.pages.flatMap { it.elementPresentation.getTracks() }

    override fun hasMore(): Boolean = feed.hasMore()

    override suspend fun loadMore(chunkSize: Int): PagedResult<List<Track>> {
        val result = feed.loadMore()
        return PagedResult(
            result.data?.flatMap { it.elementPresentation.getTracks() },
            result.message,
            result.error
        )
    }
}
