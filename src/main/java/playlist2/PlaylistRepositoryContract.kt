/*
 * Playlist operations: adding a track as an Rx Single, and creating one as a coroutine that
 * returns its id.
 */
package playlist2

import io.reactivex.rxjava3.core.Single
import net.solnoto.core.model.Track

interface PlaylistRepositoryContract {
    fun addTrackToPlaylist(track: Track, playlistId: Long): Single<Boolean>
    suspend fun createPlaylist(name: String, isNeedDownloadAddedTrack: Boolean): Long
}
