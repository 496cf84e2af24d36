package toptracksdata

import app.common.TrackMapper
import app.outcome.ErrorMapper
import app.page.TracksPage
import app.result.PagedResult
import kotlin.coroutines.cancellation.CancellationException

internal class TopTracksDataSourceImpl(
    private val api: TopTracksApi,
    private val trackMapper: TrackMapper
) : TopTracksDataSource {

    /**
     * A failed call, or a failed mapping, gives its error, mapped by [ErrorMapper].
     */
    override suspend fun getTopTracks(page: Int): PagedResult<TracksPage> {
        return try {
            val response = api.fetchTopTracks(page)
            PagedResult(
                TracksPage(
                    trackMapper.map(response.tracks),
                    response.page,
                    response.pagesCount,
                    response.tracks.size
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = ErrorMapper.map(e)
            PagedResult(message = error.message, error = error)
        }
    }
}
