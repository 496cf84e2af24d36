package app.suggestion

import coroutine.rx.await
import net.solnoto.core.model.Track
import playlists.PlaylistContentInteractor

/**
 * Adds the track to the "don't suggest" playlist (id 4) and marks it not suggested.
 */
class AddToNotSuggestionUseCase(
    private val playlistContentInteractor: PlaylistContentInteractor
) : AddToNotSuggestion {

    override suspend fun execute(track: Track): Boolean {
        val added = playlistContentInteractor.addTrack(track, NOT_SUGGESTION_PLAYLIST_ID).await()
        if (added) {
            track.setNotSuggested(true)
        }
        return added
    }

    private companion object {
        const val NOT_SUGGESTION_PLAYLIST_ID = 4L
    }
}
