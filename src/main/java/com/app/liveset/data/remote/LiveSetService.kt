package com.app.liveset.data.remote

import com.app.liveset.data.remote.response.LiveSetTracksResponse
import com.app.livesets.model.LiveSet
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The live-set endpoints of the app's API.
 */
interface LiveSetService {

    @GET("liveset/{id}")
    fun getLiveSet(@Path("id") id: Long, @Query("access_token") accessToken: String): Single<LiveSet>

    @GET("liveset/{id}/tracks")
    fun getTracks(@Path("id") id: Long, @Query("access_token") accessToken: String): Single<LiveSetTracksResponse>
}
