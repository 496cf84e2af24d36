/*
 * Adds a track to a playlist through the content interactor as an Rx Single. Creates a playlist
 * through the data source as a suspend call, returning the new id.
 */
package playlist2

import io.reactivex.rxjava3.core.Single
import net.solnoto.core.model.Track
import playlist.data.PlaylistSource
import playlists.PlaylistContentInteractor

class PlaylistRepository(
    private val playlistDataSource: PlaylistSource,
    private val playlistContentInteractor: PlaylistContentInteractor,
) : PlaylistRepositoryContract {

    companion object;

    override fun addTrackToPlaylist(track: Track, playlistId: Long): Single<Boolean> {
        return playlistContentInteractor.addTrack(track, playlistId)
    }

    override suspend fun createPlaylist(name: String, isNeedDownloadAddedTrack: Boolean): Long {
        // Null data and -1 both yield -1, while a real id such as 42 is returned as 42.
        val data = playlistDataSource.createPlaylist(name, isNeedDownloadAddedTrack).data
        // -1 stands for a playlist that was not created
        return if (data != null && data != -1L) data else -1L
    }
}
