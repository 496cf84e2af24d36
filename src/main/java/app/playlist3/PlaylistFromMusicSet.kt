package app.playlist3

import app.playback.PlaylistRecord
import io.reactivex.rxjava3.core.Completable
import net.solnoto.core.model.Track

/**
 * The playlist that holds the downloaded tracks of a music set. The playlist is found by its
 * description, which is the music set's id.
 */
interface PlaylistFromMusicSet {

    /**
     * The id of the playlist with this description, or -1 when there is none.
     */
    fun getPlaylistId(description: String): Long

    /**
     * Creates the playlist and returns its id.
     */
    fun createPlaylist(record: PlaylistRecord): Long

    /**
     * The ids of the tracks the playlist already holds.
     */
    fun getTrackIds(playlistId: Long): Set<Long>

    /**
     * Adds [tracks] to the playlist, leaving out those whose ids are in [appearedTrackIds] (null
     * for a new playlist, which holds nothing yet).
     */
    fun observePlaylistTracks(playlistId: Long, tracks: List<Track>, appearedTrackIds: Set<Long>?): Completable

    fun deletePlaylist(playlistId: Long)
}
