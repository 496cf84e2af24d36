/*
 * Retrofit endpoints for music set listings: a plain paged list, a paged text search with an
 * explicit limit, and a paged compilation listing by name, each returning its own DTO type.
 */
package music.set.data

import app.musicset.dto.MusicSetsCompilationDto
import app.musicset.dto.MusicSetsPageDto
import net.solnoto.feature.music_set.data.dto.MusicSetsDto
import retrofit2.http.GET
import retrofit2.http.Query

interface MusicSetsService {
    @GET("musicset/list")
    suspend fun fetchMusicSetsList(
        @Query("page") page: Int
    ): MusicSetsDto

    @GET("musicset/search")
    suspend fun searchMusicSets(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): MusicSetsPageDto

    @GET("musicset/list/compilation")
    suspend fun fetchCompilationPage(
        @Query("name") compilationName: String,
        @Query("page") page: Int,
    ): MusicSetsCompilationDto
}
