package app.billing

import app.billing2.LatestExpirationSubscription
import nq.a_2
import nq.c_2

/**
 * The field defaults to null, so an instance built without arguments holds no subscription.
 */
data class SubscriptionInfo(
        @a_2
        @c_2("latestExpirationSubscription")
        val latestExpirationSubscription : LatestExpirationSubscription? = null
)
