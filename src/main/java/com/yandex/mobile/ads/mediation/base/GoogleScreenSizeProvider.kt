/*
 * Reports the screen height and width for the given context in dp. It divides the display-metrics
 * pixels by the density and rounds to the nearest whole number.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import kotlin.math.roundToInt

class GoogleScreenSizeProvider {

    fun getScreenHeight(context: Context): Int =
        pixelsToDips(
            context = context,
            pixels = getScreenHeightInPixels(context = context)
        )

    fun getScreenWidth(context: Context): Int =
        pixelsToDips(
            context = context,
            pixels = getScreenWidthInPixels(context = context)
        )

    private fun getScreenHeightInPixels(context: Context): Int =
        context.resources.displayMetrics.heightPixels

    private fun getScreenWidthInPixels(context: Context): Int =
        context.resources.displayMetrics.widthPixels

    /**
     * For example, 1080 pixels at density 2.75 is 392.7, which rounds to 393.
     */
    private fun pixelsToDips(context: Context, pixels: Int): Int =
        (pixels.toFloat() / context.resources.displayMetrics.density).roundToInt()
}
