package app.billing

import nq.a_2
import nq.c_2

/**
 * Body sent by SubscriptionApi.pushToken; all three fields are required.
 */
data class MarketSubscriptionDto(
    @a_2 @c_2("token") val token: String,
    @a_2 @c_2("productId") val productId: String,
    @a_2 @c_2("appId") val appId: String
)
