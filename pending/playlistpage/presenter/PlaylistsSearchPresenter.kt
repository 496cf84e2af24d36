/*
 * Drives a playlist search screen. It collects the view's query flow in the view's lifecycle scope
 * and runs each query through the playlist use case. The view then shows the empty, nothing-found
 * or results state. Download clicks are passed straight through; a play/pause click first replaces
 * the play queue with the tracks of the playlist set by setPlayingPlaylist. attachView must come
 * before onStart and play clicks, because both need the view's lifecycleScope.
 */
package playlistpage.presenter

import androidx.lifecycle.lifecycleScope
import contract.PlaylistController
import contract.PlaylistsSearchView
import app.playback.Analytics
import app.playback.OfflinePlaylist
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.MediaCollection
import net.solnoto.core.model.Track
import playqueue.ChangePlayQueueUseCase
import queue.queueSourceOf
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import usecase.GetPlaylistUseCase

class PlaylistsSearchPresenter(
    private val getPlaylistUseCase: GetPlaylistUseCase,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
) : PlaylistController {

    private var view: PlaylistsSearchView? = null
    /**
     * Set to true when results are shown and to false when the query is empty.
     */
    private var hasResults: Boolean = false
    private var searchJob: Job? = null

    /**
     * Playlist set via [setPlayingPlaylist].
     * Used for the play queue on track play/pause.
     */
    private var playingPlaylist: MediaCollection? = null

    override fun attachView(view: PlaylistsSearchView) {
        this.view = view
    }

    override fun detachView() {
        // Stops query collection so no search result reaches a detached view.
        searchJob?.cancel()
        this.view = null
    }

    override fun onStart() {
        subscribeOnSearchQueryChanges()
    }

    override fun hasResults(): Boolean = hasResults

    override fun setPlayingPlaylist(playingPlaylist: MediaCollection) {
        // Logs an analytics event on every call, including repeated calls with the same playlist.
        Analytics.logEvent(OfflinePlaylist(playingPlaylist.id))
        this.playingPlaylist = playingPlaylist
    }

    override fun onDownloadTrackClicked(track: Track, withCounter: Boolean) {
        clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
    }

    override fun onTrackPlayPauseClicked(track: Track, position: Int, withCounter: Boolean) {
        // Work is launched in the view's lifecycle scope, so it is tied to the view; with no view
        // attached the click is ignored.
        val view = this.view ?: return
        view.lifecycleScope.launch {
            // Read inside the coroutine; if no playlist was set, the click changes neither the
            // queue nor playback.
            val playlist = this@PlaylistsSearchPresenter.playingPlaylist
            if (playlist != null) {
                val tracks = queueSourceOf(playlist.tracks)
                // The play/pause action is passed as the callback to the queue change instead of
                // being called directly.
                changePlayQueueUseCase.changePlayQueue(tracks) {
                    clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, position)
                }
            }
        }
    }

    private fun subscribeOnSearchQueryChanges() {
        // Calling onStart again replaces the previous collector, so only one collector handles
        // queries.
        searchJob?.cancel()
        // With no view attached, searchJob becomes null and no queries are collected.
        searchJob = view?.lifecycleScope?.launch {
            // collectLatest cancels a search still running when a new query arrives: typing "ab"
            // right after "a" drops the result for "a".
            view?.searchQueryFlow()?.collectLatest { query ->
                if (query.isEmpty()) {
                    hasResults = false
                    view?.showEmptySearch()
                } else {
                    val data: List<MediaCollection>? = getPlaylistUseCase.searchPlaylists(query).data
                    // Both a null data field and an empty list lead to the nothing-found state.
                    if (data.isNullOrEmpty()) {
                        view?.showNothingFound(query)
                    } else {
                        applySearchResults(data)
                    }
                }
            }
        }
    }

    private fun applySearchResults(searchQueryObjects: List<MediaCollection>) {
        hasResults = true
        if (searchQueryObjects.isNotEmpty()) {
            view?.showSearchResults(searchQueryObjects)
        }
    }
}
