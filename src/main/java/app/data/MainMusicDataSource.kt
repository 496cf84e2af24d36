/*
 * Loads one page of tracks from the API on the IO dispatcher and wraps the outcome in a
 * PagedResult, so failures come back as its error instead of being thrown. Top and fresh lists go
 * through TrackQualityMapper, while genre pages are built into a TracksPage here from the
 * response's page number, page count and tracks.
 */
package app.data

import transport.RequestException
import api.errors.ResponseException
import app.track.TrackQualityMapper
import app.network.ApiService
import app.page.TracksPage
import app.common.TrackMapper
import response.ErrorResponse2
import app.result.PagedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainMusicDataSource(
    private val api: ApiService,
) {

    suspend fun getTopOrFreshTracks(page: String, mode: String): PagedResult<TracksPage?> =
        withContext(Dispatchers.IO) {
            try {
                // The API takes the mode before the page, the reverse of this method's parameter
                // order.
                val response = api.getListByMode(mode, page)
                PagedResult(TrackQualityMapper.map(response))
            } catch (errorResponse: ErrorResponse2) {
                PagedResult(error = errorResponse)
            } catch (requestException: RequestException) {
                PagedResult(error = requestException)
            } catch (responseException: ResponseException) {
                PagedResult(error = responseException)
            } catch (ex: Exception) {
                PagedResult(error = ex)
            }
        }

    /**
     * The page [page] of the tracks of the genre [genreId]; as above, any failure is returned as
     * the result's error (added for the genre list).
     */
    suspend fun getGenreTracks(genreId: String, page: String): PagedResult<TracksPage?> =
        withContext(Dispatchers.IO) {
            try {
                val response = api.getGenreTracks(genreId, page)
                // A null response gives a result with null data and no error; otherwise pageSize
                // is the number of tracks on this page, so a response with 20 tracks gives
                // pageSize 20.
                PagedResult(response?.let {
                    TracksPage(
                        items = TrackMapper().map(it.tracks),
                        currentPage = it.page,
                        lastPage = it.pagesCount,
                        pageSize = it.tracks.size
                    )
                })
            } catch (ex: Exception) {
                PagedResult(error = ex)
            }
        }
}
