package com.app.model

import com.app.Track
import com.app.api.Pagination

/**
 * genreId defaults to -1 when it is not given.
 */
data class Tracks(
    override val tracks: List<Track>,
    override val pageList: Pagination?,
    val genreId: Long = -1
) : ITracks {

    /** For Java callers, which can't use the default genreId: the tracks of no particular genre. */
    constructor(tracks: List<Track>, pageList: Pagination?) : this(tracks, pageList, -1)
}
