package tokens

import android.content.Context
import app.common.AppInfo
import crypto.StringEncrypterImpl
import app.common.StringEncrypter
import app.token.cache.TokenCacheStore

class TokenModule {

    /**
     * The cache is keyed to this application's id from AppInfo.
     */
    fun provideTokenStorage(
        context: Context,
        stringEncrypter: StringEncrypter,
        applicationIdProvider: AppInfo,
    ): TokenCacheStore = TokenCacheStore(
        context,
        stringEncrypter,
        applicationIdProvider.applicationId
    )

    /**
     * Each call builds a new StringEncrypterImpl from the same fixed key string.
     */
    fun provideStringEncrypter(): StringEncrypter = StringEncrypterImpl("YOUR_16_CHAR_KEY")
}
