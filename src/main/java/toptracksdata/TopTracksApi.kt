package toptracksdata

import app.constraint.TracksDto
import retrofit2.http.GET
import retrofit2.http.Query

interface TopTracksApi {

    /**
     * One page of the chart of the most played tracks.
     */
    @GET("top")
    suspend fun fetchTopTracks(@Query("page") page: Int): TracksDto
}
