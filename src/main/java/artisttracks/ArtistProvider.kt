/*
 * Exposes the artist that a screen is currently showing, if it has one.
 */
package artisttracks

import net.solnoto.core.model.Artist

interface ArtistProvider {
    val artist: Artist?
}
