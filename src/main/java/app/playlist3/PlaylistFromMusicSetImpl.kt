package app.playlist3

import app.playback.PlaylistRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.solnoto.core.model.Track
import playlist.PlaylistStorage
import playlists.PlaylistContentInteractor

/**
 * Keeps a music set's playlist in the playlist storage; tracks are added through the content
 * interactor, which logs the adds and starts the downloads the playlist asks for.
 */
class PlaylistFromMusicSetImpl(
    private val playlistStorage: PlaylistStorage,
    private val playlistContentInteractor: PlaylistContentInteractor
) : PlaylistFromMusicSet {

    override fun getPlaylistId(description: String): Long = playlistStorage.getIdByDescription(description)

    override fun createPlaylist(record: PlaylistRecord): Long = playlistStorage.createPlaylist(record)

    override fun getTrackIds(playlistId: Long): Set<Long> = playlistStorage.getTrackIds(playlistId)

    override fun observePlaylistTracks(playlistId: Long, tracks: List<Track>, appearedTrackIds: Set<Long>?): Completable {
        val newTracks = if (appearedTrackIds == null) tracks else tracks.filterNot { it.id in appearedTrackIds }
        if (newTracks.isEmpty()) return Completable.complete()
        return playlistContentInteractor.addTracks(newTracks, playlistId)
            .subscribeOn(Schedulers.io())
            .ignoreElement()
    }

    override fun deletePlaylist(playlistId: Long) {
        playlistStorage.deletePlaylist(playlistId)
    }
}
