/*
 * Picks an AdColony banner size from mediation data. The server width and height win when both are
 * present; otherwise the local pair is used. The chosen pair is returned only if
 * AdColonyBannerSizeUtils finds that it fits on the screen.
 */
package com.yandex.mobile.ads.mediation.banner.size

import com.adcolony.sdk.AdColonyAdSize
import com.yandex.mobile.ads.mediation.base.AdColonyMediationDataParser

class AdColonyAdSizeConfigurator(
    private val bannerSizeUtils: AdColonyBannerSizeUtils = AdColonyBannerSizeUtils(),
) {

    /**
     * Calculates the ad size, preferring the server size when both of its dimensions are set.
     * Returns null if the chosen size is incomplete or doesn't fit the screen.
     */
    fun calculateAdSize(
        mediationDataParser: AdColonyMediationDataParser
    ): AdColonyAdSize? {
        val serverWidth = mediationDataParser.parseServerAdWidth()
        val serverHeight = mediationDataParser.parseServerAdHeight()

        val localWidth = mediationDataParser.parseLocalAdWidth()
        val localHeight = mediationDataParser.parseLocalAdHeight()

        return if (shouldUseServerAdSize(serverWidth, serverHeight)) {
            configureAdSize(serverWidth, serverHeight)
        } else {
            configureAdSize(localWidth, localHeight)
        }
    }

    /**
     * A server width of 320 with a null height fails this check, so the local pair is used even if
     * that pair is incomplete.
     */
    private fun shouldUseServerAdSize(
        serverWidth: Int?,
        serverHeight: Int?
    ) = !(serverWidth == null || serverHeight == null)

    private fun configureAdSize(
        width: Int?,
        height: Int?,
    ): AdColonyAdSize? {
        if (width == null || height == null) return null

        // The size is checked in dp against the screen, so a 728 by 90 request on a phone 411 dp
        // wide gives null.
        return if (bannerSizeUtils.isBannerFitInScreenBounds(AdColonyBannerSize(width, height))) {
            AdColonyAdSize(
                width,
                height,
            )
        } else {
            null
        }
    }
}
