package app.ads2

import com.google.gson.k_2

/**
 * Every field has a default, so ZNAd() builds with empty strings, -1 numbers and a new k_2.
 */
data class ZNAd(
    val code: String = "",
    val onShow: String = "",
    val onClick: String = "",
    val refresh: Int = -1,
    val loadTime: Int = -1,
    val cookies: k_2 = k_2()
)
