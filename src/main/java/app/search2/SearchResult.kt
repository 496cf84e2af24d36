/*
 * Bundles one search response: paged tracks, an optional artist, artist list and suggestion
 * strings.
 */
package app.search2

import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import app.pagination.PageLoader

data class SearchResult(
        val tracks: PageLoader<Track>,
        val artist: Artist?,
        val artists: List<Artist>,
        val suggests: List<String>
)
