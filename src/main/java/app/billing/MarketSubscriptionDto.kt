/*
 * Request body for the token push call, where Gson writes each field under the JSON key given
 * beside it.
 */
package app.billing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MarketSubscriptionDto(
    @Expose @SerializedName("token") val token: String,
    @Expose @SerializedName("productId") val productId: String,
    @Expose @SerializedName("appId") val appId: String
)
