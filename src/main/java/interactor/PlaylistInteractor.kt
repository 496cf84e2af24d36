package interactor

import com.app.Track
import contract.SearchContract
import datasource.LocalPlaylistSource
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import model.PlaylistInfo
import repository.PlaylistRepository
import w4.PlaylistDto

/**
 * The playlist page's work on the stored playlists. The work runs on the io scheduler and its
 * results arrive on the main thread; after each change the playlist search runs again, so shown
 * search results follow the change.
 */
class PlaylistInteractor(
    private val playlistRepository: PlaylistRepository,
    private val localPlaylistSource: LocalPlaylistSource,
    private val searchPresenter: SearchContract
) {

    fun getPlaylists(): Single<List<PlaylistDto>> =
        Single.fromCallable { localPlaylistSource.getPlaylists() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Deletes the playlist [playlistId]; emits the deleted playlist and the tracks it held, which
     * [restorePlaylist] takes to undo the deletion. Fails with NoSuchElementException when there
     * is no such playlist.
     */
    fun deletePlaylist(playlistId: Long): Single<Pair<PlaylistInfo, List<Track>>> =
        Single.fromCallable {
            val playlist = playlistRepository.getPlaylistInfo(playlistId)
                ?: throw NoSuchElementException("No playlist $playlistId")
            val tracks = playlistRepository.getPlaylistTracks(playlistId)
            playlistRepository.deletePlaylist(playlistId)
            Pair(playlist, tracks)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { searchPresenter.onPlaylistsUpdated() }

    fun restorePlaylist(playlist: PlaylistInfo, tracks: List<Track>): Completable =
        Completable.fromAction { playlistRepository.restorePlaylist(playlist, tracks) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { searchPresenter.onPlaylistsUpdated() }

    fun movePlaylist(playlistId: Long, position: Int): Completable =
        Completable.fromAction { playlistRepository.movePlaylist(playlistId, position) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { searchPresenter.onPlaylistsUpdated() }
}
