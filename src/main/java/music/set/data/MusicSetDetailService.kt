/*
 * Retrofit endpoints for music set detail; both hit the same path, sending either a url or an id
 * query parameter.
 */
package music.set.data

import app.musicset.dto.MusicSetDetailDto
import retrofit2.http.GET
import retrofit2.http.Query

interface MusicSetDetailService {
    @GET("musicset/detail")
    suspend fun getDetailByUrl(
        @Query("url") url: String
    ): MusicSetDetailDto

    @GET("musicset/detail")
    suspend fun getDetailById(
        @Query("id") id: String
    ): MusicSetDetailDto
}
