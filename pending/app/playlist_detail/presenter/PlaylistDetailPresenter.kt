/*
 * Drives a playlist's detail screen through a nullable view and playlist id set by attachView, and
 * most callbacks return early while either is missing. Track loading runs as a single coroutine in
 * the view's lifecycleScope that is cancelled and replaced on each start, and its result is shown
 * on the main dispatcher and kept as the source for later play clicks. Search and playlist updates
 * use RxJava. Search subscriptions live in a CompositeDisposable that onResume and onReload clear
 * before resubscribing, so one search stream stays active. Back presses branch on the view's
 * numeric state.
 */
package app.playlist_detail.presenter

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.lifecycle.lifecycleScope
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import com.app.data.source.PlaylistDownloadChecker
import com.p74.player.R
import contract.PlaylistDetailContract
import app.playlist4.PlaylistView
import db.BackupManager2
import app.playlist3.PlaylistFromMusicSetImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.PlaylistChangeException
import loader.PlaylistDetailLoaderProvider
import net.solnoto.core.model.Track
import place.Place
import app.pagination.c_2
import app.pagination.g_2
import playqueue.ChangePlayQueueUseCase
import usecase.GetCurrentPlayingTrackPlaceUseCase
import app.core.TrackDatabase
import java.util.concurrent.TimeUnit

internal class PlaylistDetailPresenter(
    private val playlistsInteractor: PlaylistFromMusicSetImpl,
    private val playlistDetailLoaderProvider: PlaylistDetailLoaderProvider,
    private val backupManager: BackupManager2,
    private val resources: Resources,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val getCurrentPlayingTrackPlaceUseCase: GetCurrentPlayingTrackPlaceUseCase,
) : PlaylistDetailContract {

    /**
     * Null after detachView; every callback that needs the screen reads it once into a local and
     * returns if absent.
     */
    private var view: PlaylistView? = null
    /**
     * The running load, so a new load can cancel a stale one before it reaches showTracks.
     */
    private var tracksJob: Job? = null
    private var playlistId: Long? = null
    /**
     * Set only by showTracks for a non-empty result; until then play/pause clicks do nothing.
     */
    private var trackQueue: g_2<Track>? = null

    private val disposables = CompositeDisposable()

    override fun onReload() {
        val displayView = view ?: return
        displayView.hideProgress()
        displayView.showEmptyState()
        // Clearing first keeps a single search subscription; without it each reload would add
        // another stream answering every query.
        clearDisposables()
        subscribeToSearch(displayView)
    }

    override fun onOfflineCheck() {
        val displayView = view ?: return
        val pLId = playlistId ?: return
        if (PlaylistDownloadChecker.isPlaylistOffline(pLId)) {
            displayView.hideRetry()
        }
    }

    override fun onRefresh() {
        updatePlaylist()
    }

    override fun onLoadFailed() {
        val displayView = view ?: return
        displayView.showRetry()
        startTracksLoader()
    }

    override fun onDeleteConfirmed() {
        val displayView = view ?: return
        displayView.clearSearch()
        val trackList = displayView.getTracks()
        playlistsInteractor.removeTracks(displayView.getPlaylistUserInfo(), trackList)
        stopTracksLoader()
    }

    override fun onDeleteSelected() {
        // Acts only while a search subscription exists; because clearDisposables empties the set,
        // a second call in a row is a no-op.
        if (disposables.size() > 0) {
            clearDisposables()
            view?.onDeleteClicked()
            view?.clearTracks()
        }
    }

    override fun onClearAndClose() {
        val displayView = view ?: return
        playlistsInteractor.clearHistory()
        displayView.close()
    }

    override fun onPlaylistClosed() {
        val pLId = playlistId ?: return
        // An id of zero or below skips deletion and backup, but the screen still closes.
        if (pLId > 0) {
            playlistsInteractor.deletePlaylist(pLId)
            backupManager.backup()
        }
        view?.close()
    }

    override fun onBackPressed() {
        val displayView = view ?: return
        when {
            // State 1 either refreshes the selection or reloads the saved tracks, state 2 leaves
            // delete selection, and any other state ignores the press.
            isViewStateOne() -> when {
                displayView.isSelectionMode() -> displayView.refreshTracks()
                else -> loadSavedTracks()
            }
            isViewStateTwo() -> onDeleteSelected()
        }
    }

    override fun onResume() {
        clearDisposables()
        val displayView = view ?: return
        subscribeToSearch(displayView)
    }

    override fun attachView(view: PlaylistView, playlistId: Long) {
        this.view = view
        this.playlistId = playlistId
    }

    override fun detachView() {
        view = null
    }

    override fun onTrackPlayPauseClicked(track: Track, position: Int, withCounter: Boolean) {
        val displayView = view ?: return
        // The click handler is handed to changeQueue as its block, so the play action goes through
        // the queue change for the current trackQueue.
        displayView.lifecycleScope.launch {
            trackQueue?.let { trackQueue ->
                changePlayQueueUseCase.changeQueue(trackSource = trackQueue) {
                    clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(
                        clickedTrack = track,
                        position = position,
                    )
                }
            }
        }
    }

    override fun clickedOnDownloadTrack(track: Track, withCounter: Boolean) {
        clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
    }

    private fun startTracksLoader() {
        val pLId = playlistId ?: return
        // Cancelling first makes the latest request win over an earlier one still loading; the old
        // job is cancelled even when no view is attached and no new job starts.
        tracksJob?.cancel()
        tracksJob = null
        val displayView = view ?: return
        tracksJob = displayView.lifecycleScope.launch {
            val trackList = playlistDetailLoaderProvider.load(pLId)
            // Ensures showTracks touches the view on the main thread whatever context the loader
            // returned on.
            withContext(Dispatchers.Main) {
                showTracks(trackList)
            }
        }
    }

    private fun stopTracksLoader() {
        tracksJob?.cancel()
    }

    private fun isViewStateOne(): Boolean {
        return view?.state == 1
    }

    private fun isViewStateTwo(): Boolean {
        return view?.state == 2
    }

    @SuppressLint("CheckResult")
    private fun updatePlaylist() {
        val displayView = view ?: return
        val newTracks = displayView.getTracks()
        playlistsInteractor
            .updateTracks(displayView.getPlaylistUserInfo(), newTracks)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view?.run {
                        backupManager.backup()
                        clearSearch()
                        startTracksLoader()
                    }
                },
                {
                    showUpdateError(it)
                }
            )

        // Runs right after subscribing, not after the update succeeds, so while playback comes
        // from this playlist's tracks the queue switches to the edited list even if the update
        // later fails.
        if (getCurrentPlayingTrackPlaceUseCase() == Place.PL_TRACKS) {
            displayView.lifecycleScope.launch {
                changePlayQueueUseCase.changePlayQueue(c_2.a(newTracks))
            }
        }
    }

    private fun subscribeToSearch(playlistDetailView: PlaylistView) {
        // No id means no search subscription at all, so queries typed before attachView are not
        // observed.
        val pLId = playlistId ?: return
        // Keeps the raw query for the empty-result message
        val lastSearchQuery = arrayOf("")
        // debounce passes a query once no newer one arrives within 1000 ms.
        // distinctUntilChanged then skips repeats.
        disposables.add(
            playlistDetailView.getSearchQueryFlow()
                .debounce(1000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Storing the raw text before normalizing lets the subscriber show what the
                    // user typed, since downstream stages see only the normalized form; for
                    // example, typing "ab" then "abc" within a second stores only "abc".
                    lastSearchQuery[0] = it
                    TrackDatabase.toSearchText(it)
                }
                .doOnNext { if (it.isEmpty()) view?.clearTracks() }
                .filter { it.isNotEmpty() }
                .flatMapSingle { playlistsInteractor.search(it, pLId) }
                .subscribe({ trackList ->
                    view?.run {
                        // Results are shown even when empty, so the list is cleared before the
                        // empty-section title appears.
                        showSearchResult(trackList)
                        if (trackList.isEmpty()) {
                            val emptyMessage = resources.getString(R.string.inside_pl_search_empty_section)
                            EmptySearchMessageHelper.showEmptySearchMessage(this, lastSearchQuery, emptyMessage)
                        }
                    }
                }, {
                    // A failed search leaves the current list as it is.
                })
        )
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    private fun showTracks(trackList: List<Track>) {
        val displayView = view ?: return
        // The dialog is shown on every load result, empty or not.
        displayView.showDeleteDialog()
        if (trackList.isNotEmpty()) {
            displayView.showTracks(trackList)
            // An empty result leaves the previous trackQueue in place, so later play clicks still
            // use the last non-empty list.
            trackQueue = c_2.a(trackList)
        } else {
            displayView.showContent()
        }
    }

    private fun loadSavedTracks() {
        val displayView = view ?: return
        // Restores the stored user info and drops the search before reloading, so the list returns
        // to the saved playlist.
        displayView.setPlaylistUserInfo(playlistsInteractor.getUserInfo())
        displayView.clearSearch()
        startTracksLoader()
    }

    private fun showUpdateError(throwable: Throwable) {
        val displayView = view ?: return
         when (throwable) {
            is PlaylistChangeException -> {
                // Code 0 shows progress and the empty-playlist message without reloading; any
                // other code, and any other exception, shows the change error, clears search and
                // reloads.
                if (throwable.errorCode() == 0) {
                    displayView.showProgress()
                    displayView.showMessage(R.string.playlist_empty_message)
                } else {
                    displayView.showMessage(R.string.playlist_detail_change_error)
                    displayView.clearSearch()
                    startTracksLoader()
                }
            }
            else -> {
                displayView.showMessage(R.string.playlist_detail_change_error)
                displayView.clearSearch()
                startTracksLoader()
            }
        }
    }

    companion object
}
