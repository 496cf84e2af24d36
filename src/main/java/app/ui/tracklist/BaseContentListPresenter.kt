package app.ui.tracklist

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import app.pagination.PageLoader
import app.playback.Analytics
import playqueue.ChangePlayQueueUseCase
import app.result.PagedResult
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOn
import net.solnoto.core.model.Track

/**
 * An implementation of [TrackListPresenter] which can be reused for different views.
 *
 * @property changePlayQueueUseCase a use case to handle change play queue interactions such as
 * play, pause
 * @property clickOnTrackToPlayOrPauseUseCase use case of click a item on a list
 * @property clickDownloadTrackUseCase use case of download a item
 */
abstract class BaseContentListPresenter<VIEW : ContentListView>(
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener
) : TrackListPresenter<VIEW> {

    private var view: VIEW? = null
    private var paginationList: PageLoader<Track>? = null
    private var loadJob: Job? = null
    private var scope: CoroutineScope? = null

    /**
     * This method is responsible for fetching a page of the given content
     *
     * @return result of fetching a page with pagination list or error
     */
    abstract suspend fun fetchPage(page: Int): PagedResult<PageLoader<Track>>

    /**
     * Returns a concrete view with functionality [VIEW]
     */
    protected fun getView(): VIEW? = view

    override fun loadNextPage() {
        // Nothing happens until a first page has loaded and set the list.
        val list = paginationList ?: return
        if (list.hasMore()) {
            onPageRequested(list.getNextPage().requestedPage)
        }
    }

    override fun onTrackPlayPauseClicked(track: Track, position: Int) {
        view?.lifecycleScope?.launch {
            paginationList?.let { list ->
                changePlayQueueUseCase.changePlayQueue(list) {
                    clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, position)
                }
            }
        }
    }

    override fun downloadTrack(track: Track, withCounter: Boolean) {
        clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter, Analytics.source())
    }

    override fun refresh() {
        onPageRequested(1)
    }

    override fun attach(view: VIEW) {
        this.view = view
        this.scope = CoroutineScope(view.lifecycle.coroutineScope.coroutineContext)
        // Re-attaching to a list that is already loaded resubscribes to it without fetching page 1
        // again.
        paginationList
            ?.let {
                subscribeToTrackList(it)
            }
    }

    override fun detach() {
        view = null
        // Only the collecting job is cancelled. The list is kept so the next attach can show it
        // again.
        loadJob?.cancel()
    }

    /**
     * Called when the given content about to shown.
     * Implementations can perform their extra logic here.
     */
    open fun onTracksAboutToShow() {}

    /**
     * Called when a tracklist page request is failed.
     */
    open fun onLoadError(error: Throwable) {
        // Turning off "has more" stops the view from requesting further pages after a failure.
        view?.setHasMoreItems(false)
    }

    /**
     * Called to display given items inside a [app.ui.tracklist.ContentListView]
     */
    open fun showTrackPage(
        trackList: List<Track>,
        paginationList: PageLoader<Track>
    ) {
        onTracksAboutToShow()
        view?.showTracks(trackList)
        view?.setHasMoreItems(paginationList.hasMore())
    }

    private fun onPageRequested(page: Int) {
        view?.showPageLoading(page)
        // Page 1 and below restart from scratch. Higher pages extend the existing list.
        when {
            page > 1 -> loadMore()
            else -> loadFirstPage()
        }
    }

    private fun loadFirstPage() {
        view?.lifecycleScope?.launch(Dispatchers.Main) {
            val pagingResult = fetchPage(1)
            val list = pagingResult.data
            if (list != null) {
                // Stored before subscribing, so later page loads and play clicks use the new list.
                // On failure the old list stays.
                this@BaseContentListPresenter.paginationList = list
                subscribeToTrackList(list)
            } else {
                onLoadError(pagingResult.error ?: Exception(pagingResult.message))
            }
        }
    }

    private fun loadMore() {
        // A local copy keeps the smart cast and lets the coroutine use the list seen at call time.
        val paginationList = paginationList
        if (paginationList != null && paginationList.hasMore()) {
            view?.lifecycleScope?.launch {
                // Loaded items reach the view through the observePages collector, not from here.
                paginationList.loadMore()
            }
        }
    }

    private fun subscribeToTrackList(paginationList: PageLoader<Track>) {
        // Cancels the previous subscription so an old list can't keep pushing pages to the view.
        loadJob?.cancel()
        loadJob = view?.lifecycleScope?.launch {
            paginationList
                .observePages()
                .flowOn(Dispatchers.IO)
                .collect { trackList ->
                    if (!isActive) {
                        return@collect
                    }
                    withContext(Dispatchers.Main) {
                        showTrackPage(trackList, paginationList)
                    }
                }
        }
    }

    companion object
}
