/*
 * Extracts the SDK version from Vungle's user-agent header. The text before the first ";" is split
 * on "/" and the second piece is kept, so "Name/1.2.3;extra" yields "1.2.3". Any exception or
 * blank result gives the string "null".
 */
package com.yandex.mobile.ads.mediation.base

import com.vungle.warren.VungleApiClient

internal class VungleVersionProvider {

    fun getVersion(): String {
        var version: String? = null
        try {
            val productName = VungleApiClient.getHeaderUa().split(WRAPPER_DELIMITER).firstOrNull()
            version = productName?.split(PRODUCT_NAME_DELIMITER)?.getOrNull(1)
        } catch (_: Throwable) {
            // NO OP
        }
        return if (version.isNullOrBlank()) DEFAULT_VALUE else version
    }

    private companion object {
        const val WRAPPER_DELIMITER = ";"
        const val PRODUCT_NAME_DELIMITER = "/"
        const val DEFAULT_VALUE = "null"
    }
}
