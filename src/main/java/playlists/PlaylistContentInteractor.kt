package playlists

import androidx.collection.ArrayMap
import io.reactivex.rxjava3.core.Single
import net.solnoto.core.model.Track
import resource.Resource

interface PlaylistContentInteractor {

    /**
     * Adds the track to the playlist; true when it was added, false when it was already there.
     */
    fun addTrack(track: Track, playlistId: Long): Single<Boolean>

    /**
     * Adds the track to the favourite playlist given by its id; the result's data tells whether it
     * was added (false when it was already there).
     */
    fun checkFavorite(track: Track, playlistId: Long): Single<Resource<Boolean>> =
        addTrack(track, playlistId).map<Resource<Boolean>> { added -> Resource.Success(added) }

    /**
     * Adds the tracks to the playlist; each track maps to whether it was added.
     */
    fun addTracks(tracks: List<Track>, playlistId: Long): Single<ArrayMap<Track, Boolean>>
}
