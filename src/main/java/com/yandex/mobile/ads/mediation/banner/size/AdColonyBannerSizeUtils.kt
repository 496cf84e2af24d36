/*
 * Compares banner sizes against limits. One method picks the largest-area supported size that fits
 * a requested size, or null if none fits. The other checks a size against the screen in dp, taken
 * from the system display metrics.
 */
package com.yandex.mobile.ads.mediation.banner.size

import android.content.res.Resources
import kotlin.math.roundToInt

class AdColonyBannerSizeUtils {

    fun findLargestSupportedSize(
        requested: AdColonyBannerSize,
        supported: Collection<AdColonyBannerSize>,
    ): AdColonyBannerSize? {
        return supported
            .asSequence()
            .filter { it.isFitIn(requested.width, requested.height) }
            .maxByOrNull {
                it.area
            }
    }

    fun isBannerFitInScreenBounds(requested: AdColonyBannerSize): Boolean {
        val displayMetrics = Resources.getSystem().displayMetrics
        // For example, 1080 px at density 2.625 gives 411.43, which rounds to 411.
        val width = (displayMetrics.widthPixels / displayMetrics.density).roundToInt()
        val height = (displayMetrics.heightPixels / displayMetrics.density).roundToInt()
        return requested.isFitIn(width, height)
    }
}
