package app.downloaded_tracks

import app.pagination.PageLoader
import net.solnoto.core.model.Track

/**
 * Pairs a page loader of tracks with a first-page flag.
 */
data class DownloadedTracksPaginationList(
    val tracks: PageLoader<Track>,
    val isFirst: Boolean
)
