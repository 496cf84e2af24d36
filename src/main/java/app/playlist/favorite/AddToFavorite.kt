package app.playlist.favorite

import net.solnoto.core.model.Track

/**
 * A use case for adding the specified track to Favorite.
 *
 * Returns true if the track has been added.
 */
interface AddToFavorite{
   /**
    * Suspends, so it must be called from a coroutine.
    */
   suspend operator fun invoke(track: Track): Boolean
}
