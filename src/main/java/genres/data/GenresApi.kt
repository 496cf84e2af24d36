/*
 * Retrofit endpoints for genres: a genre list filtered by an optional genre query that Retrofit
 * omits when null, and one limited page of a genre's tracks.
 */
package genres.data

import genre.dto.GenreItemList
import genre.dto.GenreTracksDto
import retrofit2.http.GET
import retrofit2.http.Query

interface GenresApi {

    @GET("genre/list")
    suspend fun fetchGenreList(@Query("genre") genre: String?): GenreItemList

    @GET("genre")
    suspend fun fetchGenreTracks(
        @Query("genre") genre: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): GenreTracksDto
}
