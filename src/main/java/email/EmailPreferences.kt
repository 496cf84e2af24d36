package email

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the address the user last wrote to support from, so the feedback form can offer it again.
 */
class EmailPreferences(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Empty until an address has been stored.
     */
    var userEmail: String
        get() = preferences.getString(KEY_USER_EMAIL, "").orEmpty()
        set(value) {
            preferences.edit().putString(KEY_USER_EMAIL, value).apply()
        }

    companion object {
        private const val PREFERENCES_NAME = "email_preferences"
        private const val KEY_USER_EMAIL = "user_email"
    }
}
