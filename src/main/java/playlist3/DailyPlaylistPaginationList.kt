/*
 * Data class pairing a PageLoader of tracks with an isFirst flag.
 */
package playlist3

import app.pagination.PageLoader
import net.solnoto.core.model.Track

data class DailyPlaylistPaginationList(
    val tracks: PageLoader<Track>,
    val isFirst: Boolean,
)
