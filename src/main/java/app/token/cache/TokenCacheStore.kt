/*
 * Persists the AuthToken through EncryptedStorage under the key token_key, in preferences named
 * for each application. It uses a Gson that writes null fields out instead of skipping them.
 */
package app.token.cache

import android.content.Context
import app.common.EncryptedStorage
import app.common.StringEncrypter
import token.AuthToken
import com.google.gson.GsonBuilder

class TokenCacheStore(
    context: Context,
    stringEncripter: StringEncrypter,
    applicationId: String
): EncryptedStorage<AuthToken>(
    context,
    stringEncripter,
    getPreferencesName(applicationId),
    "token_key",
    AuthToken::class.java,
    GsonBuilder().serializeNulls().create()
) {
    companion object {
        /**
         * For applicationId my.app this yields my.app.token_cache_preferences.
         */
        fun getPreferencesName(applicationId: String) = "$applicationId.token_cache_preferences"
    }
}
