/*
 * Suspending use case invoked with a track, giving a Boolean.
 */
package app.playlist.favorite

import net.solnoto.core.model.Track

interface DeleteFromFavorite{
    suspend operator fun invoke(track: Track): Boolean
}
