/*
 * Runs the saved-playlists screen. It loads the list on a background coroutine and hands it to the
 * view on the main thread. Reordering and offline downloads go through the playlists interactor,
 * and playback starts only for downloaded playlists. All view-facing work depends on the nullable
 * view that attachView sets and detachView clears. Refresh requests from onTick go through an Rx
 * subject that attachView subscribes to, throttled to at most one view refresh and backup per
 * second.
 */
package playlistpage.presenter

import android.annotation.SuppressLint
import com.app.data.source.PlaylistDownloadChecker
import contract.PlaylistsPresenterApi
import contract.PlaylistsView
import app.common.DispatcherScope
import db.BackupManager2
import app.playback.Analytics
import app.playback.Playlist2
import app.playback.OfflinePlaylist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import model.MediaCollection
import net.solnoto.core.model.Track
import app.playlist3.PlaylistFromMusicSetImpl
import usecase.GetPlaylistUseCase

class PlaylistsPresenter(
    private val playlistsInteractor: PlaylistFromMusicSetImpl,
    private val backupManager: BackupManager2,
    private val getPlaylistUseCase: GetPlaylistUseCase
) : PlaylistsPresenterApi, CoroutineScope {

    /**
     * Every view call uses ?. so work that finishes after detachView is silently dropped.
     */
    private var view: PlaylistsView? = null
    /**
     * Tracks the latest initView load so a newer load or detachView can cancel it, leaving at most
     * one load able to deliver.
     */
    private var job: Job? = null
    private val scopeHolder = DispatcherScope(Dispatchers.Default)
    /**
     * Coroutines from launch run in the context of scopeHolder, which is built from
     * Dispatchers.Default, so initView's fetch stays off the main thread.
     */
    override val coroutineContext: CoroutineContext get() = scopeHolder.coroutineContext

    /** Refresh signals pushed by [onTick] and handled in [subscribeToTicks]. */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * Each emission is only an event, so onTick pushes the same tickValue instance every time.
     */
    private val tickSubject: io.reactivex.rxjava3.subjects.PublishSubject<PlaylistSignal> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    private val tickValue = PlaylistSignal()

    companion object

    override fun initView() {
        // Cancels a still-running earlier load so an older result cannot overwrite a newer one.
        job?.cancel()
        job = launch {
            val result = getPlaylistUseCase.getPlaylists()
            // Switches to the main thread before touching the view; when data is null nothing is
            // shown and the current list stays.
            withContext(Dispatchers.Main) {
                result.data?.let {
                    view?.showPlaylists(it)
                }
            }
        }
    }

    override fun changePosition(playlistId: Long, newPosition: Int) {
        playlistsInteractor.changePlaylistPosition(playlistId, newPosition)
    }

    override fun openPlaylist(playlist: MediaCollection) {
        view?.openPlaylistScreen(playlist)
    }

    override fun checkDownloaded(playlistId: Long) {
        // Only a positive result reaches the view; a playlist that is not downloaded produces no
        // callback.
        val isDownloaded = isPlaylistDownloaded(playlistId);
        if(isDownloaded) {
            view?.onPlaylistDownloaded()
        }
    }
    private fun isPlaylistDownloaded(playlistId: Long): Boolean =
        PlaylistDownloadChecker.isDownloaded(playlistId)

    @SuppressLint("CheckResult")
    override fun downloadPlaylist(playlist: Playlist2, playlistTracks: List<Track>) {
        if (view == null) {
            return
        }
        // The result of addPlaylist is logged as the offline playlist id and then passed as the
        // receiver to addTracksToPlaylist.
        val runCompletable = playlistsInteractor.addPlaylist(playlist)
            .also { id ->
                Analytics.logEvent(OfflinePlaylist(id))
            }
            .run { playlistsInteractor.addTracksToPlaylist(this, playlistTracks, null) }
        // doOnComplete reloads the list through initView before the subscriber's backup runs;
        // errors go to an empty handler, and the subscription is not in disposables, so detachView
        // does not stop it.
        runCompletable
            .doOnComplete { initView() }
            .subscribe({ backupManager.backup() }, { })
    }

    override fun onTick() {
        // Ticks arriving while no view is attached are dropped, not queued.
        if (view != null) {
            tickSubject.onNext(tickValue)
        }
    }

    override fun attachView(view: PlaylistsView) {
        this.view = view
        // Each attach adds a new subscription; detachView clears it, so attach and detach must
        // alternate to avoid duplicate refreshes.
        subscribeToTicks()
    }

    @SuppressLint("CheckResult")
    override fun onPlayClicked(playlist: MediaCollection, position: Int) {
        // Taps on playlists that are not downloaded, or whose local copy getPlaylist cannot find,
        // do nothing.
        if (isPlaylistDownloaded(playlist.id)) {
            val playlistLocal = playlistsInteractor.getPlaylist(playlist.id.toInt()) ?: return
            playlistsInteractor.getPlaylistTracks(null, playlist.id)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ tracks ->
                    showPlaylistTracks(position, playlist, playlistLocal, tracks)
                }, { })
        }
    }

    override fun onRetry() {
        view?.retry()
    }

    override fun detachView() {
        job?.cancel()
        view = null
        // clear keeps the CompositeDisposable usable, so a later attachView can subscribe again.
        disposables.clear()
    }

    private fun showPlaylistTracks(position: Int, playlist: MediaCollection, playlistModel: Playlist2, tracks: List<Track>) {
        // The view is checked again because it may have been detached while the tracks were
        // loading.
        view?.let { view ->
            view.setPlayingPosition(position)
            playlistsInteractor.onPlaylistPlayed(playlist.id)
            backupManager.backup()
            view.playPlaylist(playlistModel, tracks)
        }
    }

    private fun subscribeToTicks() {
        disposables.add(
            tickSubject
                .hide()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    refreshView(it)
                }
        )
    }

    private fun refreshView(@Suppress("UNUSED_PARAMETER") tick: PlaylistSignal) {
        view?.let { view ->
            view.refreshPlaylists()
            backupManager.backup()
        }
    }

    private class PlaylistSignal
}
