package app.playlist.favorite

import net.solnoto.core.model.Track
import playlist.data.PlaylistTracksSource

/**
 * Removes the track from the favorite playlist; true when a row was removed.
 */
class RemoveFromFavoriteUseCase(
    private val playlistTracksSource: PlaylistTracksSource
) : DeleteFromFavorite {

    override suspend operator fun invoke(track: Track): Boolean =
        (playlistTracksSource.removeTrackFromFavoritePlaylist(track).data ?: 0) > 0
}
