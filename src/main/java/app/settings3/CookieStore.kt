/*
 * Stores a cookie string and its timestamp, each keyed by a postfix.
 */
package app.settings3

interface CookieStore {

    fun setCookieTime(cookiePostfix: String, timeInMillis: Long)

    fun setCookie(cookiePostfix: String, cookie: String)

    fun getCookieTime(cookiePostfix: String): Long

    fun getCookie(cookiePostfix: String): String?
}
