package data

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The daily playlist endpoint: the playlist picked today for the signed-in listener. The access
 * token is added by the client's TokenInterceptor.
 */
interface DailyPlaylistApi {

    @GET("daily/playlist")
    suspend fun getDailyPlaylist(
        @Query("encoded_identifier") code: String,
    ): DailyPlaylistResponse
}
