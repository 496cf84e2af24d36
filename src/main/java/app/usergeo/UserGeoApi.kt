/*
 * Retrofit definition of the user geo endpoint. Its base URL is passed through ApiBaseUrl.resolve.
 */
package app.usergeo

import app.network.ApiBaseUrl
import com.app.data.dto.UserGeoDto
import retrofit2.http.GET
import retrofit2.http.Query

interface UserGeoApi {

    companion object {
        private const val BASE_URL = "https://api.music.example/external/"

        fun getBaseUrl(): String {
            return ApiBaseUrl.resolve(BASE_URL)
        }
    }

    /**
     * The request goes to geoInfo relative to the base URL, with the token as the access_token
     * query parameter.
     */
    @GET("geoInfo")
    suspend fun fetchUserGeo(@Query("access_token") userToken: String): UserGeoDto
}
