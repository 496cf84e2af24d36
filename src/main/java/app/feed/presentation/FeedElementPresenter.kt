/*
 * Drives a feed screen. Attaching a view with no stored first element starts a load: it shows
 * loading, requests the feed on the IO dispatcher, wraps the result in a track data source for
 * play/pause clicks, hands the list to the view and subscribes to its first element.
 * checkNewFeedElements repeats the request and compares first elements to tell the view that newer
 * items exist. Scroll deltas drive toolbar visibility, and failures become empty, no-connection or
 * generic error states. Every coroutine runs in the attached view's lifecycleScope, so nothing
 * starts while no view is attached.
 */
package app.feed.presentation

import android.content.res.Resources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.NetworkConnectionRepository
import app.feed.data.FeedDataSource
import app.feed.model.FeedElement
import app.feed.model.FeedElementPaginationList
import app.pagination.CoroutinePaginationList
import app.pagination.PageCursor
import playqueue.ChangePlayQueueUseCase
import app.player.FeedInteractor
import app.resource.ResourceError
import app.track.click.PlayTrackClickListener
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track

class FeedElementPresenter(
    private val interactor: FeedInteractor,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener
) : FeedPresenter {

    private var view: FeedView? = null
    private var feedElement: FeedElement? = null
    private var scrollOffset = 0
    /**
     * Taken from the system resources, so this is the full display height in pixels, not the
     * window height.
     */
    private val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
    /**
     * Stays null until a load succeeds, so play/pause clicks before then do nothing.
     */
    private var trackPlayPauseCallback: CoroutinePaginationList<Track, PageCursor>? = null
    private var playJob: Job? = null
    private var feedElementsJob: Job? = null

    companion object {
        private const val SCROLL_VISIBILITY_THRESHOLD_DP = 500
    }

    override fun attach(view: FeedView) {
        this.view = view
        // Reattaching keeps the current feed; only a presenter with no stored first element loads
        // again.
        if (feedElement == null) loadNewFeedElements()
    }

    override fun detach() {
        view = null
        // Cancelling both jobs and clearing the view makes later results and callbacks no-ops.
        playJob?.cancel()
        feedElementsJob?.cancel()
    }

    override fun onResume() = view?.updateTrackStates() ?: Unit

    override fun refresh() = loadNewFeedElements()

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        val computeVerticalScrollOffset = rv.computeVerticalScrollOffset()
        val verticalOffsetWeight = 5 / 16f
        // Clamped to 0 up to 5/16 of the screen height, and each dy is subtracted. For a 1920 px
        // screen the cap is 600: at 600 with dy 50 the value becomes 550, and at 0 with dy 80 it
        // stays 0.
        scrollOffset = max(
            0,
            min(
                (screenHeight * verticalOffsetWeight).toInt(),
                scrollOffset - dy
            )
        )
        // Hiding is checked first. When neither condition holds, the toolbar keeps its current
        // state.
        when {
            shouldHideToolbar(dy, computeVerticalScrollOffset) -> {
                view?.hideToolbar()
            }
            shouldShowToolbar(dy, computeVerticalScrollOffset) -> {
                view?.showToolbar()
            }
        }
    }

    override suspend fun checkNewFeedElements() {
        // Waits for the previous check to finish cancelling, so two subscriptions never write
        // feedElement at the same time.
        feedElementsJob?.cancelAndJoin()
        feedElementsJob = view?.lifecycleScope?.launch {
            val tracksJob = async { requestFeed() }
            try {
                val feedPagedResult = tracksJob.await()
                // A result with neither data nor exception throws at the `!!`. That exception
                // reaches the generic Exception branch below.
                val feedPaginationList = feedPagedResult.data ?: throw feedPagedResult.exception!!
                feedPaginationList.loadFirstItemAndSubscribe {
                    // The first element received is only stored. A later, different element marks
                    // new content as available.
                    if (feedElement != null && feedElement != it) view?.showNewElementsAvailable()
                    feedElement = it
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled check ends quietly instead of showing an
                // error.
                throw e
            } catch (e: Exception) {
                handleError(e)
                cancel()
            }
        }
    }

    override fun onTrackPlayPauseClicked(track: Track, index: Int) {
        view?.lifecycleScope?.launch {
            // Uses the data source from the most recent successful load.
            trackPlayPauseCallback?.let {
                changePlayQueueUseCase.changePlayQueue(it) {
                    clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, index)
                }
            }
        }
    }

    private suspend fun requestFeed() = interactor.loadFeed()

    private fun showGenericError() {
        view?.showError()
    }

    private fun handleError(e: Throwable) {
        view?.run {
            when (e) {
                is ResourceError -> handleResourceError(e)
                else -> {
                    // Errors that are not ResourceError fall back on the current connectivity to
                    // pick a message.
                    if (networkConnectionRepository.isConnected()) showGenericError()
                    else showNoInternetError()
                }
            }
        }
    }

    /**
     * Empty shows the empty state, NoInternet shows no connection, and Retry and Generic share the
     * generic error.
     */
    private fun handleResourceError(error: ResourceError) = view?.run {
        when (error) {
            ResourceError.Empty -> showEmptyState()
            ResourceError.NoInternet -> showNoConnection()
            is ResourceError.Retry, is ResourceError.Generic -> showGenericError()
        }
    }

    private fun loadNewFeedElements() {
        // A refresh cancels any load in progress, so only the latest request reaches the view.
        playJob?.cancel()
        playJob = view?.lifecycleScope?.launch {
            withContext(Dispatchers.Main) {
                view?.showLoading()
            }

            try {
                val resourceResult = withContext(Dispatchers.IO) { requestFeed() }
                val feedPaginationList = resourceResult.data ?: throw resourceResult.exception!!
                // The click data source is set before the feed is shown, so items visible on
                // screen can already change the play queue.
                trackPlayPauseCallback = createTrackCallback(feedPaginationList)
                view?.showFeed(feedPaginationList)
                storeFeedList(feedPaginationList)
            } catch (e: CancellationException) {
                // a cancelled load is not reported as an error
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun createTrackCallback(feedElementPaginationList: FeedElementPaginationList): CoroutinePaginationList<Track, PageCursor> =
        FeedDataSource(feedElementPaginationList)

    private suspend fun storeFeedList(feedElementPaginationList: FeedElementPaginationList) {
        feedElementPaginationList.loadFirstItemAndSubscribe { feedElement -> this.feedElement = feedElement }
    }

    /**
     * The toolbar shows near the top (raw offset under 500) or on downward scrolls while
     * scrollOffset is below 4/16 of the screen height, which is 480 for 1920 px.
     */
    private fun shouldShowToolbar(dy: Int, verticalOffset: Int) =
        verticalOffset < SCROLL_VISIBILITY_THRESHOLD_DP || (dy > 0 && (scrollOffset < screenHeight * (4 / 16f)))

    private fun shouldHideToolbar(dy: Int, verticalOffset: Int) =
        verticalOffset > SCROLL_VISIBILITY_THRESHOLD_DP && dy < 0 && scrollOffset > screenHeight * (4 / 16f)

    /**
     * The view shows the list handed to showFeed: the loading state ends.
     */
    override fun onFeedShown() {
        view?.showContent()
    }
}
