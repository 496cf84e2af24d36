package playlist.data

import model.MediaCollection
import resource.Resource

/**
 * The user's playlists in the track database: all visible ones, those matching a query, and
 * creating a new one.
 */
interface PlaylistSource {

    suspend fun getPlaylists(): Resource<List<MediaCollection>>

    suspend fun getPlaylistsByQuery(query: String): Resource<List<MediaCollection>>

    /**
     * Returns the id of the new playlist.
     */
    suspend fun createPlaylist(name: String, visibleForUser: Boolean): Resource<Long>
}
