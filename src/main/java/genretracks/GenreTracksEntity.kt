/*
 * One page of tracks for a genre, plus the total page count.
 */
package genretracks

import net.solnoto.core.model.Track

data class GenreTracksEntity(
    val genreId: Int,
    val page: Int,
    val pagesCount: Int,
    val tracks: List<Track>,
)
