/*
 * Turns the dialog's input into a new playlist and, when a track was supplied, adds that track to
 * it. Creation runs in a coroutine on the view's lifecycleScope, and the add step is an RxJava
 * call run on the io scheduler and observed on the main thread. setTrack must run before the click
 * for the track to be added.
 */
package app.dialogs.createplaylist

import androidx.lifecycle.lifecycleScope
import app.common.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import playlist2.PlaylistRepositoryContract

/**
 * Create playlist presenter
 */

class CreatePlaylistPresenter(
        private val repository: PlaylistRepositoryContract
) : CreatePlaylistPresenterContract {

    private var view: CreatePlaylistView? = null

    private var track: Track? = null

    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    override fun attachView(view: CreatePlaylistView) {
        this.view = view
    }

    override fun setTrack(track: Track?) {
        this.track = track
    }

    override fun onCreatePlaylistClicked(playlistName: String, isDownloadAddedTrack: Boolean) {
        // Clicks before attachView or after detachView are ignored; the coroutine keeps this
        // reference but is cancelled when that view's lifecycle is destroyed.
        val v = view ?: return
        v.lifecycleScope.launch(Dispatchers.Main) {
            // If the normalized name is empty, the repository is never called and the view shows
            // the name error.
            val name = NetworkUtils.normalizeName(playlistName)!!
            if (name.isNotEmpty()) {
                val playlistId = repository.createPlaylist(name, isDownloadAddedTrack)
                // An id above zero means the playlist was created; 0 or a negative id gives the
                // failure toast and closes.
                when {
                    playlistId > 0 -> {
                        val track = this@CreatePlaylistPresenter.track
                        // With a track, the creation toast and fragment result are skipped, and
                        // the add-track outcome decides what is shown.
                        if (track != null) createPlaylistAndAddTrack(track, playlistId, playlistName) else {
                            v.showCreateSuccess(name)
                        v.notifyPlaylistCreated()
                        v.close()}
                    }

                    else -> {
                        v.showCreateFailure()
                        v.close()
                    }
                }
            } else {
                v.showNameError()
            }
        }
    }

    override fun onNameChanged() {
        view?.hideNameError()
    }

    override fun closeView() {
        view?.close()
    }

    override fun detachView() {
        view = null
    }

    private fun createPlaylistAndAddTrack(track: Track, playlistId: Long, playlistName: String) {
        // true shows success and closes; false or an error shows failure and leaves the dialog
        // open; nothing is shown once the view is detached.
        disposables.add(repository.addTrackToPlaylist(track, playlistId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    view?.let {
                        when {
                            result -> {
                                it.showAddTrackSuccess(track.name, playlistName)
                                it.close()
                            }
                            else -> it.showAddTrackFailure(track.name, playlistName)
                        }
                    }

                }, {
                    view?.run { showAddTrackFailure(track.name, playlistName) }
                }))
    }
}
