/*
 * Connects a search screen to its data sources: it shows saved search history for a blank query
 * and otherwise runs a search that fetches tracks and music sets in parallel. All work runs in the
 * attached view's lifecycleScope, and every step quits or skips its view calls once detach has
 * cleared the view. The history, search and page-collection jobs are kept in fields so that a new
 * search cancels the previous loads and history does not start while a load is still running. The
 * track PageLoader from the latest result is kept for paging, for showing pages and for building
 * the play queue.
 */
package app.search3

import androidx.lifecycle.lifecycleScope
import app.core.NetworkConnectionRepository
import app.pagination.PageLoader
import app.playback.Analytics
import app.playback.OnlineSearch
import playqueue.ChangePlayQueueUseCase
import app.search2.SearchHistoryQuery
import app.search2.SearchRepository
import app.search2.SearchResult
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import response.ErrorResponse2
import musicset.source.MusicSetPagedSource
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet

internal class SearchPresenter2(
    private val searchRepository: SearchRepository,
    private val networkConnectionRepository: NetworkConnectionRepository,

    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val getMusicSetsUseCase: MusicSetPagedSource
) : SearchPresenter {
    /**
     * This is null before attach and after detach, so each method either returns early or calls
     * the view through ?. in that state.
     */
    private var view: SearchView? = null
    /**
     * This is replaced on each successful search that has tracks and set to null when a result has
     * none; scrolling and track clicks do nothing while it is null.
     */
    private var tracks: PageLoader<Track>? = null

    private var pagesJob: Job? = null
    private var searchJob: Job? = null
    private var historyJob: Job? = null

    override fun attach(view: SearchView) {
        this.view = view
        loadHistory()
    }

    override fun detach() {
        this.view = null
        historyJob?.cancel()
        historyJob = null
        searchJob?.cancel()
        searchJob = null
    }

    override fun search(query: String) {
        // A query made only of whitespace, such as "  ", counts as blank and brings back the
        // history list.
        if (query.isBlank().not()) {
            runSearch(query)
        } else {
            loadHistory()
        }
    }

    /**
     * Nothing happens when there are no tracks or no further pages. Otherwise the view shows the
     * next page loading at once and more is fetched in the view's scope.
     */
    override fun onScrolledToEnd() {
        val nonNullTracks = tracks
        if (nonNullTracks != null && nonNullTracks.hasMore()) {
            view?.loadNextPage(nonNullTracks.getNextPage().requestedPage)
            view?.lifecycleScope?.launch {
                nonNullTracks.loadMore()
            }
        }
    }

    override fun onResume() {
        Analytics.logEvent(OnlineSearch)
    }

    override fun clearHistory() = searchRepository.clearHistory()

    override fun onTrackPositionClick(track: Track, position: Int) {
        val view = view ?: return
        // The play queue is replaced with the whole current track loader before the clicked track
        // and its position are played.
        view.lifecycleScope.launch {
            val _tracks = tracks ?: return@launch
            changePlayQueueUseCase.changeQueue(_tracks) {
                clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(
                        track, position
                )
            }            }
    }

    override fun onTrackClick(track: Track, withCounter: Boolean) {
        clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
    }

    private fun loadHistory() {
        val view = view ?: return
        // A history request made while a search or history load is active is dropped, so a running
        // search is never overwritten by history.
        if (areJobsDone()) {
            ProgressCallback.show(view)
            view.showProgress()
            historyJob = view.lifecycleScope.launch(Dispatchers.Main) {
                // Entries are ordered by their order field before mapping, and distinct keeps the
                // first copy of each query. For example, (2 "rock"), (1 "jazz") and (3 "rock")
                // become ["jazz", "rock"].
                val history = runCatching {
                    searchRepository
                        .getSearchHistory()
                        .sortedBy { it.order }
                        .map(SearchHistoryQuery::query)
                        .distinct()
                }

                // Any failure while loading history shows an empty list, and progress is hidden;
                // a load cancelled by a search leaves both to that search.
                try {
                    view.showSearchHistory(history.getOrThrow())
                } catch (error: CancellationException) {
                    throw error
                } catch (error:Throwable) {
                    view.showSearchHistory(emptyList())
                } finally {
                    // Progress is hidden only if this job was not cancelled, since a search that
                    // cancelled it has already shown its own progress.
                    if (isActive) view.hideProgress()
                }
            }
        }
    }

    private fun runSearch(query: String) {
        val view = view ?: return
        // Both earlier jobs are cancelled first so that only the newest query can write results to
        // the view.
        searchJob?.cancel()
        searchJob = null
        historyJob?.cancel()
        historyJob = null
        ProgressCallback.show(view)
        view.showProgress()
        searchJob = view.lifecycleScope.launch(Dispatchers.Main) {
            // The track search starts at once and runs alongside the music-set request.
            val searchResult = async {
                searchRepository.search(query = query)
            }

            // Music sets have to arrive within five seconds.
            val musicSetResult = withTimeout(5000L) {
                async {
                    // Asks for at most five music sets, those of page 1.
                    getMusicSetsUseCase.searchMusicSets(query = query,page = 1, limit = 5)
                }
            }

            try {
                // Both results are awaited, and an exception from either one goes to the catch
                // below.
                val searchAwait = searchResult.await()
                val musicAwait = musicSetResult.await()

                // One non-null payload is enough to show results; a result with music sets but no
                // tracks clears the track list and still shows the sets.
                if (searchAwait.data != null || musicAwait.data != null) {
                    applySearchResults(searchAwait.data ,musicAwait.data)

                } else {
                    // The search's error is thrown only when neither call returned data.
                    throw searchAwait.error!!
                }
            } catch (error: Exception) {
                // Cancellation is rethrown so that a search replaced by a newer one shows no
                // error.
                if (error is CancellationException) throw error
                handleSearchError(error, query)
                cancel()
            } finally {
                // This runs after success, error or cancellation alike, so progress is always
                // hidden when the search job ends.
                view.hideProgress()
            }
        }
    }

    private fun applySearchResults(searchTracks: SearchResult?, musicSetsSearchResult: PageLoader<MusicSet>?) {
        val view = view ?: return
        // Music sets are passed on even when null.
        view.showMusicSets(musicSetsSearchResult)
        if (searchTracks == null) {
            clearResults()
        } else {
            showSearchResult(searchTracks)
        }
    }

    private fun clearResults() {
        cancelPagination()
        view?.showArtist(null)
        view?.onSuggestsLoaded(emptyList())
    }

    /**
     * The offline check comes first, so while disconnected the connection-problem message is
     * hidden whatever the error was. A 404 ErrorResponse2 shows no results for the query, and any
     * other error shows the connection problem.
     */
    private fun handleSearchError(error: Throwable, query: String) = when {
        isOffline() -> view?.hideConnectionProblem()
        isNotFoundError(error) -> view?.showNoResults(query)
        else -> view?.showConnectionProblem()
    }

    private fun isNotFoundError(error: Throwable) = error is ErrorResponse2 && error.statusCode == 404

    private fun isOffline() = !networkConnectionRepository.isConnected()

    private fun showSearchResult(searchResult: SearchResult) {
        setTracks(searchResult.tracks)
        view?.showArtist(searchResult.artist)
        view?.onSuggestsLoaded(searchResult.suggests)
    }


    // True when no history or search load is still running.
    private fun areJobsDone() =
        historyJob?.isActive != true && searchJob?.isActive != true

    private fun setTracks(tracks: PageLoader<Track>) {
        // The loader is stored before subscribing so that scrolling and play clicks use the same
        // loader the view is showing.
        this.tracks = tracks
        subscribeToTrackList(tracks)
    }

    private fun subscribeToTrackList(tracks: PageLoader<Track>) {
        // Collection of the previous loader stops, so only the newest result updates the track
        // list.
        pagesJob?.cancel()
        // With no view attached, no collection starts and pagesJob becomes null.
        pagesJob = view?.run {
            hideTracksLoading()
            lifecycleScope.launch(Dispatchers.Main) {
                with(tracks) {
                    // The upstream runs on IO while collecting stays on Main. Empty chunks are
                    // dropped; each new chunk shows every track loaded so far.
                    observeState()
                        .flowOn(Dispatchers.IO)
                        .filter { it.isNotEmpty() }
                        .collect { newState ->
                            if (isActive) {
                                // All pages the loader holds are shown, not just the emitted
                                // chunk.
                                showTracks(pages)
                            }
                        }
                }
            }
        }
    }

    private fun cancelPagination() {
        // Clearing the loader makes later scroll-to-end and track-position clicks do nothing until
        // a new result arrives.
        tracks = null
        pagesJob?.cancel()
        view?.hideTracksLoading()
    }

    companion object
}
