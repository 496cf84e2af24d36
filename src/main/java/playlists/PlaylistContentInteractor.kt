package playlists

import io.reactivex.rxjava3.core.Single
import net.solnoto.core.model.Track

interface PlaylistContentInteractor {

    /**
     * Adds the track to the playlist; true when it was added, false when it was already there.
     */
    fun addTrack(track: Track, playlistId: Long): Single<Boolean>
}
