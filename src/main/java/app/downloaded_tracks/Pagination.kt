/*
 * Wraps an already loaded track list as a pagination result flagged as first.
 */
package app.downloaded_tracks

import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.NotImplementedPaginationSource
import net.solnoto.core.model.Track

/**
 * Gives the page cursor a lastPage of 1 and passes the list as alreadyLoadedItems.
 */
fun List<Track>.toPaginationList() : DownloadedTracksPaginationList {
    return DownloadedTracksPaginationList(
        tracks = CoroutinePaginationList(NotImplementedPaginationSource(), MutablePageCursor(lastPage = 1), alreadyLoadedItems = this),
        isFirst = true
    )
}
