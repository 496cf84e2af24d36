package app.toptracks

import app.pagination.PageLoader
import app.result.PagedResult
import net.solnoto.core.model.Track

/**
 * The chart of the most played tracks, page by page.
 */
interface TopTracksRepository {

    /**
     * Loads [page] of the chart; the following pages come through the returned list. On failure
     * only the error is returned.
     */
    suspend fun loadTopTracks(page: Int): PagedResult<PageLoader<Track>>
}
