/*
 * Awaits checkFavorite for the track with argument 1L and returns its data, or false when that
 * data is null.
 */
package app.playlist.favorite

import coroutine.rx.await
import playlists.PlaylistContentInteractor
import net.solnoto.core.model.Track

class AddToFavoriteUseCase(
    private val playlistContentInteractor: PlaylistContentInteractor
): AddToFavorite {
    override suspend operator fun invoke(track: Track): Boolean {
        return playlistContentInteractor.checkFavorite(track, 1L).await().data
                ?: false
    }
}
