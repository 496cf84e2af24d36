/*
 * Drives the add-to-playlist dialog: attachView subscribes to the playlist list and shows it,
 * setTrack picks the track, and choosing a playlist adds that track through the interactor.
 * Results come back on the Android main thread and update the view, which closes after a
 * successful add, when no track is set, or on cancel. attachView must run before detachView, which
 * disposes both subscriptions and clears the view and the track.
 */
package app.playlist

import app.dialogs.createplaylist.CreatePlaylistDialog
import app.fragment.host.ActivityTracker
import app.playback.Playlist
import db.BackupManager2
import net.solnoto.core.model.Track
import app.playlist.interactor.PlaylistDialogInteractor

class PlaylistDialogPresenterImpl(
    private val playlistDialogInteractor: PlaylistDialogInteractor,
    private val backupManager: BackupManager2,
    private val dialogManager: ActivityTracker
) : AddToPlaylistPresenter {

    private val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private var view: AddToPlaylistView? = null

    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null

    private var track: Track? = null

    override fun attachView(view: AddToPlaylistView) {
        this.view = view

        // Errors from the playlist stream are swallowed, so the view keeps whatever it showed
        // last.
        disposable = playlistDialogInteractor.getPlaylists()
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { view.showPlaylists(it) },
                { }
            )
    }

    override fun detachView() {
        view = null
        compositeDisposable.clear()
        disposable!!.run { if (!isDisposed()) dispose() }
        track = null
    }

    override fun setTrack(track: Track?) {
        this.track = track
        if (track == null) view?.close()
    }

    /**
     * With a track set, this shows the create-playlist dialog and triggers a backup. The current
     * dialog closes either way, but nothing happens while no view is attached.
     */
    override fun onCreatePlaylistClicked() {
        view?.let { thisView ->
            track?.let { nonNullTrack ->
                dialogManager.showDialog(
                    CreatePlaylistDialog.newInstance(nonNullTrack),
                    CreatePlaylistDialog.tag
                )
                backupManager.backup()
            }
            thisView.close()
        }
    }

    /**
     * Without a track, the dialog simply closes instead of adding anything.
     */
    override fun onPlaylistSelected(playlist: Playlist) {
        track?.let { nonNullTrack ->
            addTrackToPlaylist(nonNullTrack, playlist.id, playlist.name)
        } ?: view?.close()
    }

    override fun onCancel() {
        view?.close()
    }

    private fun addTrackToPlaylist(track: Track, playlistId: Long, playlistName: String) {
        compositeDisposable.add(
            playlistDialogInteractor.addTrackToPlaylist(track, playlistId)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { added -> onAddTrackResult(track, playlistName, added) },
                    { throwable -> onAddTrackError(track, playlistName, throwable) }
                )
        )
    }

    /**
     * A false result leaves the dialog open and reports that the track is already in the playlist.
     */
    private fun onAddTrackResult(track: Track, playlistName: String, added: Boolean) {
        view?.let { thisView ->
            if (added) {
                thisView.showTrackAdded(track.title, playlistName)
                thisView.close()
            } else {
                thisView.showTrackExists(track.title, playlistName)
            }
        }
    }

    /**
     * Failures are reported in the same way as a duplicate track.
     */
    private fun onAddTrackError(track: Track, playlistName: String, throwable: Throwable) {
        view?.showTrackExists(track.title, playlistName)
    }

}
