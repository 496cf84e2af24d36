/*
 * Holds one subscription record that Gson maps to and from JSON, with each property bound to the
 * key given in its SerializedName annotation.
 */
package app.billing2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property carries Expose, so Gson keeps all seven even when it is set to serialize only
 * exposed fields.
 */
data class LatestExpirationSubscription(
    @Expose
    @SerializedName("appId")
    val appId: String,
    @Expose
    @SerializedName("autoRenewing")
    val autoRenewing: Boolean,
    @Expose
    @SerializedName("expireTimeInMillis")
    val expireTimeInMillis: Long,
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("isTrial")
    val isTrial: Boolean,
    @Expose
    @SerializedName("purchaseTimeInMillis")
    val purchaseTimeInMillis: Long,
    @Expose
    @SerializedName("purchasedFrom")
    val purchasedFrom: Int
)
