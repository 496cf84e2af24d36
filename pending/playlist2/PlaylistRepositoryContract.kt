package playlist2

import f70.t_2
import net.solnoto.core.model.Track

interface PlaylistRepositoryContract {
    fun addTrackToPlaylist(track: Track, playlistId: Long): t_2<Boolean>
    /**
     * Returns the new playlist id, or -1 when the playlist was not created.
     */
    suspend fun createPlaylist(name: String, isNeedDownloadAddedTrack: Boolean): Long
}
