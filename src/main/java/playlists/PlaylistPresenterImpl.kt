package playlists

import com.app.Logger
import com.app.Track
import contract.PlaylistPresenter
import contract.PlaylistView
import db.BackupManager
import interactor.PlaylistInteractor
import io.reactivex.disposables.CompositeDisposable
import model.PlaylistInfo
import net.solnoto.zlogger.EventLogger
import resource.ResourceProvider
import w4.PlaylistDto

/**
 * The playlist page's presenter. Every change of the playlists is logged, and backed up when the
 * user has turned the backup on.
 */
class PlaylistPresenterImpl(
    private val interactor: PlaylistInteractor,
    private val resourceProvider: ResourceProvider,
    private val backupManager: BackupManager,
    private val eventLogger: EventLogger
) : PlaylistPresenter {

    private var view: PlaylistView? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: PlaylistView) {
        this.view = view
    }

    override fun detachView() {
        // Loads still running are dropped with the view.
        disposables.clear()
        view = null
    }

    override fun loadPlaylists() {
        disposables.add(
            interactor.getPlaylists().subscribe(
                { playlists -> view?.showPlaylists(playlists) },
                { error -> Logger.error(TAG, error as? Exception ?: Exception(error)) }
            )
        )
    }

    override fun onPlaylistClick(playlistDto: PlaylistDto) {
        eventLogger.logEvent("open_playlist", TAG, mapOf("playlist_id" to playlistDto.id.toString()))
        view?.showPlaylistDetailsUi(playlistDto)
    }

    override fun onCreatePlaylistClick() {
        view?.showCreatePlaylistScreen()
    }

    override fun onDragStart(playlistId: Long) {
        view?.showDeleteButton()
    }

    override fun onDragEnd() {
        view?.hideDeleteButton()
    }

    override fun deletePlaylist(playlistDto: PlaylistDto, position: Int) {
        disposables.add(
            interactor.deletePlaylist(playlistDto.id).subscribe(
                { (playlist, tracks) ->
                    eventLogger.logEvent("delete_playlist", TAG, mapOf("playlist_id" to playlistDto.id.toString()))
                    view?.removePlaylist(position)
                    view?.showUndoMessage(playlist, tracks)
                    backup()
                },
                { error -> Logger.error(TAG, error as? Exception ?: Exception(error)) }
            )
        )
    }

    override fun movePlaylist(playlistId: Long, position: Int) {
        disposables.add(
            interactor.movePlaylist(playlistId, position).subscribe(
                {
                    eventLogger.logEvent("move_playlist", TAG, mapOf("playlist_id" to playlistId.toString()))
                    backup()
                },
                { error -> Logger.error(TAG, error as? Exception ?: Exception(error)) }
            )
        )
    }

    override fun restorePlaylist(playlist: PlaylistInfo, playlistTracks: List<Track>) {
        disposables.add(
            interactor.restorePlaylist(playlist, playlistTracks).subscribe(
                {
                    eventLogger.logEvent("restore_playlist", TAG, mapOf("playlist_id" to playlist.id.toString()))
                    loadPlaylists()
                    backup()
                },
                { error -> Logger.error(TAG, error as? Exception ?: Exception(error)) }
            )
        )
    }

    /**
     * Uploads the library again, so the backup holds the changed playlists.
     */
    private fun backup() {
        if (backupManager.isSyncEnabled()) {
            // Not tied to the view: the upload finishes even when the page closes meanwhile.
            backupManager.saveData().onErrorComplete().subscribe()
        }
    }

    companion object {
        private const val TAG = "PlaylistPresenter"
    }
}
