/*
 * Shows the downloaded-track list on an attached view. loadTracks picks a repository query by page
 * type, renders the returned tracks and keeps them as a pagination list in tracksFlow. It then
 * shows them as search results or as the plain list. Every public method except attachView and
 * detachView works through the nullable view, so attachView must come first. onTrackMenuClick
 * later hands the kept tracks to the play-queue change. Each rendered track's download state is
 * observed with the view as lifecycle owner, and failures lead to a not-found or
 * service-unavailable screen.
 */
package app.tracklist

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.downloaded_tracks.DownloadedTracksRepositoryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import response.ErrorResponse2
import app.pagination.PageLoader
import app.pagination.toPaginationList
import app.playback.Analytics
import app.playback.OfflineSearch
import playqueue.ChangePlayQueueUseCase

class MyMusicPresenter(
        private val downloadedTracksRepository: DownloadedTracksRepositoryApi,
        private val changePlayQueueUseCase: ChangePlayQueueUseCase,
        private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        private val clickDownloadTrackUseCase: DownloadTrackClickListener
) : TrackListPresenter {

    /**
     * Null between detachView and the next attachView; every call through it is a safe call, so
     * nothing happens while it is null.
     */
    private var view: TrackListView? = null

    /**
     * Set only inside loadTracks; until a load has finished, onTrackMenuClick does nothing.
     */
    private var tracksFlow: PageLoader<Track>? = null

    override fun attachView(view: TrackListView) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    /**
     * Despite the parameter name, this goes to the download click listener, passing the current
     * analytics source along with the counter flag.
     */
    override fun onTrackClick(track: Track, withCounter: Boolean) {
        clickDownloadTrackUseCase.clickedOnDownloadTrack(
            track,
            withCounter,
            Analytics.source()
        )
    }

    override fun onRetry() {
        view?.apply {
            // Runs in the view's lifecycle scope, so the clearing is cancelled if that lifecycle
            // is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                downloadedTracksRepository.clearCache()
            }
        }
    }

    override fun onTrackMenuClick(track: Track, pageKey: Int) {
        view?.apply {
            lifecycleScope.launch {
                // With tracks loaded, the play queue is replaced by them, and the clicked track is
                // played with its page key only inside the change callback.
                tracksFlow?.let { tracks ->
                    changePlayQueueUseCase.changePlayQueue(tracks) {
                        clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, pageKey)
                    }
                }
            }
        }
    }

    override fun loadTracks(pageType: Int, query: String?) {
        view?.apply {
            showLoading()
            showErrorState()

            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // The page type selects the sort or filter of the downloaded tracks
                    val tracksResponse = when (pageType) {
                        1 -> downloadedTracksRepository.getDownloadedTracksWithPopularSort(
                            query
                        )
                        2 -> downloadedTracksRepository.getDownloadedTracksWithRandomSort(
                            query
                        )
                        4 -> downloadedTracksRepository.getDownloadedTracksWithIdSort(
                            query
                        )
                        5 -> downloadedTracksRepository.getDownloadedTracksWithArtistSort(
                            query
                        )
                        6 -> downloadedTracksRepository.getDownloadedTracksWithFromDeviceFilter(
                            query
                        )
                        7 -> downloadedTracksRepository.getDownloadedTracksWithCachedFilter(
                            query
                        )
                        8 -> downloadedTracksRepository.getDownloadedTracksWithFromServiceFilter(
                            query
                        )
                        9 -> downloadedTracksRepository.getDownloadedTracksWithDateSort(
                            query
                        )
                        else -> null
                    }

                    // Unmatched page types, such as 3 or 0, give null, as does a missing data or
                    // tracks field; each case becomes an empty list here.
                    val tracks = tracksResponse?.data?.tracks?.pages ?: emptyList()
                    // Observers are attached to each track before any list is handed to the view.
                    renderTracks(tracks)

                    tracksFlow = tracks.toPaginationList()

                    showEmptyView()

                    // Both null and "" take the else branch; a query such as "a" shows its tracks
                    // as search results even when the list is empty.
                    if (query?.isNotEmpty() == true) {
                        showLoadedTracks(tracks)
                    } else {
                        // An empty list without a query is reported as "not found"
                        if (tracks.isEmpty()) {
                            // Caught below, where isNotFoundError matches code 404 and the view
                            // shows the saved-tracks-not-found state.
                            throw ErrorResponse2(404)
                        }

                        showSearchedTracks(tracks)
                    }
                    showContent()
                } catch (exception: Exception) {
                    showError(exception)
                    // Cancels this launched coroutine after the error is shown; the finally block
                    // still runs.
                    cancel()
                } finally {
                    // Runs after both success and failure, so it always follows showContent or
                    // showError.
                    hideContent()
                }
            }
        }
    }

    /**
     * Only an ErrorResponse2 with code 404 counts; any other code or exception type is shown as
     * service unavailable.
     */
    private fun isNotFoundError(exception: Throwable) =
        exception is ErrorResponse2 && exception.code == 404

    private fun renderTracks(trackForDownloads: List<Track>) {
        trackForDownloads.forEach { track ->
            view?.apply {
                // Removing first keeps a single observer per track for this view when a later load
                // renders the same track again.
                track.stateLiveData.removeObservers(this)
                track.stateLiveData.observe(this, Observer<Track.DownloadState> { newState ->
                    onTrackStateChanged(this, track, newState)
                })
            }
        }
    }

    private fun onTrackStateChanged(
            view: TrackListView,
            trackForDownload: Track,
            newState: Track.DownloadState?
    ) {
        // Any other state, including null, leaves the track in the list.
        if (newState == Track.DownloadState.NOT_STARTED) {
            view.removeTrack(trackForDownload)
            // Stops observing, so the removed track sends no more state changes to this view.
            trackForDownload.stateLiveData.removeObservers(view)
        }
    }

    private fun showError(cause: Throwable) {
        if (isNotFoundError(cause)) {
            view?.showSavedTracksNotFound()
        } else {
            view?.showServiceUnavailable()
        }
    }

    /**
     * Used only when the query is non-empty; each call reports an OfflineSearch event.
     */
    private fun showLoadedTracks(tracks: List<Track>) {
        view?.apply {
            replaceTracks(tracks)
            showSearchResults(tracks)
            Analytics.report(OfflineSearch)
        }
    }

    /**
     * Used when there is no query; the view supplies the reported section.
     */
    private fun showSearchedTracks(tracks: List<Track>) {
        view?.apply {
            Analytics.report(getPlaylistSection())
            replaceTracks(tracks)
        }
    }
}
