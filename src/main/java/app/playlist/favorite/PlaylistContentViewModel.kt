package app.playlist.favorite

import net.solnoto.core.model.Track

/**
 * Marks a track as not to be suggested (adds it to the "don't suggest" playlist).
 *
 * Returns true if the track has been added.
 */
interface PlaylistContentViewModel {
    suspend operator fun invoke(track: Track): Boolean
}
