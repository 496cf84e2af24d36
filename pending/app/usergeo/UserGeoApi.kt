package app.usergeo

import app.network.ApiBaseUrl
import com.app.data.dto.UserGeoDto
import kf0.f_2
import kf0.t_2

interface UserGeoApi {

    companion object {
        private const val BASE_URL = "https://api.music.example/external/"

        /**
         * Ends with a slash so relative endpoint paths such as geoInfo append after external/.
         */
        fun getBaseUrl(): String {
            return ApiBaseUrl.resolve(BASE_URL)
        }
    }

    @f_2("geoInfo")
    suspend fun fetchUserGeo(@t_2("access_token") userToken: String): UserGeoDto
}
