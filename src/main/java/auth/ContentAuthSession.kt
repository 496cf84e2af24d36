package auth

import android.content.ContentResolver
import android.content.ContentValues
import token.AuthToken

/**
 * The session's tokens, kept by the token content provider behind [uriMatcherSource]'s token URI,
 * so every process of the app reads the same tokens.
 */
class ContentAuthSession(
    private val resolver: ContentResolver,
    private val uriMatcherSource: UriMatcherSource
) : AuthSession {

    override fun getToken(): AuthToken {
        resolver.query(uriMatcherSource.tokenUri(), null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return AuthToken(
                    cursor.getString(cursor.getColumnIndexOrThrow("zToken")) ?: "",
                    cursor.getString(cursor.getColumnIndexOrThrow("rToken")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("exToken"))
                )
            }
        }
        return AuthToken.EMPTY
    }

    override fun saveToken(token: AuthToken) {
        val values = ContentValues().apply {
            put("zToken", token.accessToken)
            put("rToken", token.refreshToken)
            put("exToken", token.exToken)
        }
        resolver.insert(uriMatcherSource.tokenUri(), values)
    }

    override fun clear() {
        resolver.delete(uriMatcherSource.tokenUri(), null, null)
    }
}
