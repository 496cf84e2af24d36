/*
 * Retrofit service for the subscription backend that reads the subscription record, pushes a store
 * purchase token and updates the auto-renewing flag. Each call sends the access token as a query
 * parameter.
 */
package app.billing

import app.network.ApiBaseUrl
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SubscriptionApi {


    @GET("person/subscription")
    suspend fun getSubscription(
        @Query("access_token") token: String,
    ): SubscriptionInfo

    @POST("android/token/push")
    suspend fun pushToken(
        @Body body: MarketSubscriptionDto,
        @Query("access_token") token: String,
    )

    @POST("person/subscription/autoRenewing")
    suspend fun updateAutoRenewing(
        @Body body: AutorenewingSubscription,
        @Query("access_token") token: String,
    )

    companion object {
        private val BASE_URL = "https://api.service.example/external/"

        // BASE_URL is private, so code outside this interface gets the address only through
        // ApiBaseUrl.resolve.
        fun getBaseUrl(): String {
            return ApiBaseUrl.resolve(BASE_URL)
        }
    }
}
