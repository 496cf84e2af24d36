package toptracksdata

import app.page.TracksPage
import app.result.PagedResult

interface TopTracksDataSource {

    /**
     * One page of the chart, with its number and the number of the last page.
     */
    suspend fun getTopTracks(page: Int): PagedResult<TracksPage>
}
