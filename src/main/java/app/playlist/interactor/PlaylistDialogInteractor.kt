package app.playlist.interactor

import android.content.ContentResolver
import android.database.ContentObserver
import app.playback.Playlist
import com.app.data.source.PlaylistDownloadChecker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.solnoto.core.model.Track
import playlists.PlaylistContentInteractor

/**
 * What the add-to-playlist dialog needs: the user's playlists and adding the track to one.
 */
class PlaylistDialogInteractor(
    private val contentResolver: ContentResolver,
    private val playlistContentInteractor: PlaylistContentInteractor
) {

    /**
     * The visible playlists in their order, with their track counts; emitted again whenever the
     * playlists change (e.g. one created from the dialog), until disposed.
     */
    fun getPlaylists(): Observable<List<Playlist>> =
        Observable.create<List<Playlist>> { emitter ->
            val observer = object : ContentObserver(null) {
                override fun onChange(selfChange: Boolean) {
                    if (!emitter.isDisposed) emitter.onNext(queryPlaylists())
                }
            }
            contentResolver.registerContentObserver(PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri, true, observer)
            emitter.setCancellable { contentResolver.unregisterContentObserver(observer) }
            emitter.onNext(queryPlaylists())
        }.subscribeOn(Schedulers.io())

    /**
     * True when the track was added, false when the playlist already had it.
     */
    fun addTrackToPlaylist(track: Track, playlistId: Long): Single<Boolean> =
        playlistContentInteractor.addTrack(track, playlistId)

    private fun queryPlaylists(): List<Playlist> {
        val playlists = mutableListOf<Playlist>()
        contentResolver.query(
            PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri,
            arrayOf("_id", "name", "color", "count(track_playlist.track_id) as _count"),
            "visible_for_user = ?",
            arrayOf("1"),
            "position"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                playlists.add(Playlist(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)))
            }
        }
        return playlists
    }
}
