package app.playlist.favorite

import net.solnoto.core.model.Track
import playlist.data.PlaylistTracksSource

/**
 * Removes the track from the "don't suggest" playlist; true when a row was removed.
 */
class RemoveFromNotSuggestedUseCase(
    private val playlistTracksSource: PlaylistTracksSource
) : PlaylistTracksViewModel {

    override suspend operator fun invoke(track: Track): Boolean =
        (playlistTracksSource.removeTrackFromNotSuggestionPlaylist(track).data ?: 0) > 0
}
