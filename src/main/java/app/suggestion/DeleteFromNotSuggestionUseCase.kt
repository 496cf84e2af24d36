package app.suggestion

import net.solnoto.core.model.Track
import playlist.data.PlaylistTracksSource

/**
 * Removes the track from the "don't suggest" playlist, which also clears its mark.
 */
class DeleteFromNotSuggestionUseCase(
    private val playlistTracksSource: PlaylistTracksSource
) : DeleteFromNotSuggestion {

    override suspend fun execute(track: Track): Boolean =
        (playlistTracksSource.removeTrackFromNotSuggestionPlaylist(track).data ?: 0) > 0
}
