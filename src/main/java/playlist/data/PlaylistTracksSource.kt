package playlist.data

import net.solnoto.core.model.Track
import resource.Resource

/**
 * Reads a playlist's tracks and takes a track out of the favourite or not-suggestion playlist.
 */
interface PlaylistTracksSource {

    suspend fun getPlaylistTracks(id: Long?): Resource<List<Track>>

    suspend fun removeTrackFromNotSuggestionPlaylist(track: Track): Resource<Int>

    suspend fun removeTrackFromFavoritePlaylist(track: Track): Resource<Int>
}
