/*
 * Holds one page of music search results, with tracks, artists and suggestion strings.
 */
package app.search.music

import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track

data class SearchMusicEntity(
    val tracks: List<Track>,
    val page: Int,
    val pagesCount: Int,
    val artist: Artist?,
    val artists: List<Artist>,
    val suggestList: List<String>,
)
