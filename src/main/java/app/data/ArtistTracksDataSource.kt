package app.data

import app.common.TrackMapper
import app.network.ApiService
import app.outcome.ErrorMapper
import app.result.PagedResult
import kotlin.coroutines.cancellation.CancellationException
import net.solnoto.core.model.Track
import response.ErrorResponse2

/**
 * Loads an artist's tracks page by page from the server.
 */
class ArtistTracksDataSource(
    private val apiService: ApiService,
) {

    private val trackMapper = TrackMapper()

    /**
     * One page of the artist's tracks, with the page number and the number of the last page. An
     * unsuccessful answer gives an [ErrorResponse2] with its status; a failed call gives its error,
     * mapped by [ErrorMapper].
     */
    suspend fun loadTracks(artistId: Long, page: Int): PagedResult<ArtistTracks> {
        return try {
            val response = apiService.getArtistTracks(artistId, page.toLong())
            val body = response?.body()
            if (response != null && response.isSuccessful && body != null) {
                PagedResult(ArtistTracks(trackMapper.map(body.tracks), body.page, body.pagesCount))
            } else {
                val error = ErrorResponse2(response?.code() ?: -1)
                PagedResult(message = error.message, error = error)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = ErrorMapper.map(e)
            PagedResult(message = error.message, error = error)
        }
    }

    data class ArtistTracks(
        val items: List<Track>,
        val currentPage: Int,
        val lastPage: Int,
    )

    /**
     * A source whose requests go through [client] with the tokens of [authSession] (added for the
     * artist list).
     */
    constructor(authSession: auth.AuthSession, client: okhttp3.OkHttpClient) :
        this(api.ApiServiceProvider.createApiService(authSession, client))
}
