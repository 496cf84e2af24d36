package app.utils

import kotlin.math.roundToInt

object DensityUtils {
    /**
     * Rounds a pixel value to the nearest whole pixel.
     */
    @JvmStatic
    fun round(px: Float): Int = px.roundToInt()
}
