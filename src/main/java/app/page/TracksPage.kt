package app.page

import net.solnoto.core.model.Track

/**
 * One page of tracks as the server returned it: the tracks, this page's number, the number of the
 * last page and how many tracks the page holds.
 */
data class TracksPage(
    val items: List<Track>,
    val currentPage: Int,
    val lastPage: Int,
    val pageSize: Int,
)
