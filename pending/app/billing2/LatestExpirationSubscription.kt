package app.billing2

import nq.a_2
import nq.c_2

/**
 * Both times are in milliseconds, as the names state; purchasedFrom is a raw Int, not a
 * ProductSource.
 */
data class LatestExpirationSubscription(
    @a_2
    @c_2("appId")
    val appId: String,
    @a_2
    @c_2("autoRenewing")
    val autoRenewing: Boolean,
    @a_2
    @c_2("expireTimeInMillis")
    val expireTimeInMillis: Long,
    @a_2
    @c_2("id")
    val id: String,
    @a_2
    @c_2("isTrial")
    val isTrial: Boolean,
    @a_2
    @c_2("purchaseTimeInMillis")
    val purchaseTimeInMillis: Long,
    @a_2
    @c_2("purchasedFrom")
    val purchasedFrom: Int
)
