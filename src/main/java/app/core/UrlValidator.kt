package app.core

import android.webkit.URLUtil

/**
 * Checks on URL strings. A null or empty string is none of these.
 */
object UrlValidator {

    /**
     * True when the string starts with a URL scheme that Android knows, such as http, https, file
     * or content.
     */
    @JvmStatic
    fun isValid(url: String?): Boolean = URLUtil.isValidUrl(url)

    /**
     * True for a plain http URL, whose traffic is not encrypted.
     */
    @JvmStatic
    fun isInsecure(url: String?): Boolean = URLUtil.isHttpUrl(url)

    /**
     * True for an http or https URL, false for a local path.
     */
    @JvmStatic
    fun isUrl(url: String?): Boolean = URLUtil.isNetworkUrl(url)
}
