package app.billing

import app.network.ApiBaseUrl
import kf0.a_2
import kf0.f_2
import kf0.o_2
import kf0.t_2

/**
 * Every call sends the access token as a query parameter.
 */
interface SubscriptionApi {


    @f_2("person/subscription")
    suspend fun getSubscription(
        @t_2("access_token") token: String,
    ): SubscriptionInfo

    @o_2("android/token/push")
    suspend fun pushToken(
        @a_2 body: MarketSubscriptionDto,
        @t_2("access_token") token: String,
    )

    @o_2("person/subscription/autoRenewing")
    suspend fun updateAutoRenewing(
        @a_2 body: AutorenewingSubscription,
        @t_2("access_token") token: String,
    )

    companion object {
        // The paths above are relative to this base, which ends with a slash.
        private val BASE_URL = "https://api.service.example/external/"

        fun getBaseUrl(): String {
            return ApiBaseUrl.resolve(BASE_URL)
        }
    }
}
