/*
 * Gson wrapper whose one optional field, latestExpirationSubscription, stays null when the JSON
 * leaves that key out.
 */
package app.billing

import app.billing2.LatestExpirationSubscription
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
        @Expose
        @SerializedName("latestExpirationSubscription")
        val latestExpirationSubscription : LatestExpirationSubscription? = null
)
