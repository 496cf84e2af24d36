package app.playlist.favorite

import net.solnoto.core.model.Track

/**
 * Clears a track's "don't suggest" mark (removes it from the "don't suggest" playlist).
 *
 * Returns true if the track has been removed.
 */
interface PlaylistTracksViewModel {
    suspend operator fun invoke(track: Track): Boolean
}
