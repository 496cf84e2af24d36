package com.app.api.network

import api.ApiServiceProvider
import app.network.TokenInterceptor
import com.app.Track
import com.app.api.network.response.TrackDeserializer
import com.app.liveset.data.remote.LiveSetService
import com.app.liveset.data.remote.response.LiveSetTracksResponse
import com.app.liveset.data.remote.response.LiveSetTracksResponseDeserializer
import com.app.liveset.model.LiveSetDeserializer
import com.app.livesets.model.LiveSet
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The live sets' HTTP client and REST service, on the app's shared OkHttp client with the
 * session's tokens.
 */
object NetworkModule {

    /**
     * The shared client with the session's tokens: TokenInterceptor fetches a new one when the
     * server reports it expired.
     */
    @JvmStatic
    fun provideClient(config: NetworkConfig): OkHttpClient =
        ApiServiceProvider.sharedClient().newBuilder().addInterceptor(TokenInterceptor(config.session)).build()

    /**
     * A live set is read by its status (LiveSetDeserializer), a track list with its votes by
     * LiveSetTracksResponseDeserializer, and each track by the app's track mapper.
     */
    @JvmStatic
    fun provideService(config: NetworkConfig): LiveSetService {
        val gson = GsonBuilder()
            .registerTypeAdapter(LiveSet::class.java, LiveSetDeserializer())
            .registerTypeAdapter(LiveSetTracksResponse::class.java, LiveSetTracksResponseDeserializer())
            .registerTypeAdapter(Track::class.java, TrackDeserializer())
            .create()
        return Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(provideClient(config))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(LiveSetService::class.java)
    }
}
