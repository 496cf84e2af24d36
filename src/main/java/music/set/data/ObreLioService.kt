package music.set.data

import app.musicset.dto.ObreLioCompilationDto
import app.musicset.dto.ObreLioPageDto
import net.solnoto.feature.music_set.data.dto.ObreLioDto
import retrofit2.http.GET
import retrofit2.http.Query

interface ObreLioService {
    /**
     * Returns ObreLioDto, a different type from the search and compilation page DTOs.
     */
    @GET("musicset/list")
    suspend fun fetchObreLioList(
        @Query("page") page: Int
    ): ObreLioDto

    /**
     * Only search sends a limit; the list and compilation calls send just the page.
     */
    @GET("musicset/search")
    suspend fun searchObreLio(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ObreLioPageDto

    @GET("musicset/list/compilation")
    suspend fun fetchCompilationPage(
        @Query("name") compilationName: String,
        @Query("page") page: Int,
    ): ObreLioCompilationDto
}
