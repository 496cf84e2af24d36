package app.ads2

import com.google.gson.JsonObject

/**
 * Every field has a default, so ZNAd() builds with empty strings, -1 numbers and a new JsonObject.
 */
data class ZNAd(
    val code: String = "",
    val onShow: String = "",
    val onClick: String = "",
    val refresh: Int = -1,
    val loadTime: Int = -1,
    val cookies: JsonObject = JsonObject()
)
