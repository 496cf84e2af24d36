package app.playlist.favorite

import coroutine.rx.await
import net.solnoto.core.model.Track
import playlists.PlaylistContentInteractor

/**
 * Adds the track to the "don't suggest" playlist.
 */
class PlaylistContentViewModelImpl(
    private val playlistContentInteractor: PlaylistContentInteractor
) : PlaylistContentViewModel {

    override suspend operator fun invoke(track: Track): Boolean =
        playlistContentInteractor.addTrack(track, NOT_SUGGESTION_PLAYLIST_ID).await()

    private companion object {
        /** The "don't suggest" playlist (the track database creates it with _id 4). */
        const val NOT_SUGGESTION_PLAYLIST_ID = 4L
    }
}
