package com.yandex.mobile.ads.mediation.banner.size

/**
 * A banner size in dp.
 */
data class AdColonyBannerSize(val width: Int, val height: Int) {

    val area: Int
        get() = width * height

    /**
     * True when both sides are within the given bounds (equal sides fit).
     */
    fun isFitIn(maxWidth: Int, maxHeight: Int): Boolean {
        return width <= maxWidth && height <= maxHeight
    }
}
