/*
 * Keeps, for each postfix, a cookie string and the time it was set in SharedPreferences. Each key
 * is a fixed prefix plus the postfix, so values for different postfixes stay separate.
 */
package preferences

import android.content.SharedPreferences
import app.settings3.CookieStore

class CookiePreferences(
    private val sharedPreferences : SharedPreferences
) : CookieStore {

    override fun setCookieTime(cookiePostfix: String, timeInMillis: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(ZN_COOKIE_SET_TIME + cookiePostfix, timeInMillis)
        editor.apply()
    }

    override fun getCookieTime(cookiePostfix: String): Long {
        // Returns 0 when no time has been stored for this postfix.
        return sharedPreferences.getLong(ZN_COOKIE_SET_TIME + cookiePostfix, 0L)
    }

    override fun setCookie(cookiePostfix: String, cookie: String) {
        val editor = sharedPreferences.edit()
        editor.putString(ZN_COOKIE + cookiePostfix, cookie)
        editor.apply()
    }

    override fun getCookie(cookiePostfix: String): String? {
        // Returns null when the postfix has no stored cookie. The cookie and its time are written
        // separately, so either can exist without the other.
        return sharedPreferences.getString(ZN_COOKIE + cookiePostfix, null)
    }

    companion object {

        private const val ZN_COOKIE = "znCookie"
        private const val ZN_COOKIE_SET_TIME = "znCookieSetTime"
    }
}
