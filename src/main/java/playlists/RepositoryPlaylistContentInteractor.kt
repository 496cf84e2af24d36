package playlists

import androidx.collection.ArrayMap
import app.playlist2.PlaylistRepository
import io.reactivex.rxjava3.core.Single
import net.solnoto.core.model.Track

/**
 * Adds tracks to the playlists of the track database through the playlist repository. A track
 * added to the favorite playlist (1) is marked favorite, one added to the "don't suggest" playlist
 * (4) is marked not suggested, as the track database marks them when it reads them.
 */
class RepositoryPlaylistContentInteractor(
    private val playlistRepository: PlaylistRepository
) : PlaylistContentInteractor {

    override fun addTrack(track: Track, playlistId: Long): Single<Boolean> =
        playlistRepository.addToPlaylist(track, playlistId)
            .doOnSuccess { markTrack(track, playlistId) }

    override fun addTracks(tracks: List<Track>, playlistId: Long): Single<ArrayMap<Track, Boolean>> =
        playlistRepository.addAllToPlaylist(tracks, playlistId)
            .doOnNext { pair -> markTrack(pair.first, playlistId) }
            .collect({ ArrayMap<Track, Boolean>() }) { added, pair -> added[pair.first] = pair.second }

    /**
     * Called once the track is in the playlist, whether added now or already there.
     */
    private fun markTrack(track: Track, playlistId: Long) {
        when (playlistId) {
            FAVORITE_PLAYLIST_ID -> track.setFavorite(true)
            NOT_SUGGESTION_PLAYLIST_ID -> track.setNotSuggestion(true)
        }
    }

    private companion object {
        const val FAVORITE_PLAYLIST_ID = 1L
        const val NOT_SUGGESTION_PLAYLIST_ID = 4L
    }
}
