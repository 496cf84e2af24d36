package app.subscription

import api.ApiServiceProvider
import app.network.ApiService
import auth.AuthSession
import token.AuthToken
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Hands out the access token to send. The session's stored token is used while it is not marked
 * expired (exToken 1); once it is, new tokens are fetched, saved in the session and used: a
 * person's through person/auth/refresh with the refresh token, a guest's (no refresh token)
 * through hello and auth. The calls go out without TokenInterceptor.
 */
class AccessTokenProvider private constructor(
    private val authSession: AuthSession,
    private val api: ApiService,
) {

    /**
     * tokens are the session's tokens as the caller read them; they are the ones renewed.
     * Synchronized, so callers that find the tokens expired at the same time fetch new ones once:
     * the later callers find the new tokens stored.
     */
    @Synchronized
    @Throws(IOException::class)
    fun getToken(tokens: AuthToken): String {
        val stored = authSession.getToken()
        if (stored.exToken != 1) {
            return stored.accessToken
        }
        val renewed = if (tokens.refreshToken != null) {
            refresh(tokens.accessToken, tokens.refreshToken)
        } else {
            requestGuestToken()
        }
        authSession.saveToken(renewed)
        return renewed.accessToken
    }

    private fun refresh(accessToken: String, refreshToken: String): AuthToken {
        val response = api.refreshAuth(accessToken, refreshToken).execute()
        val tokenPair = response.body()
        if (!response.isSuccessful || tokenPair == null) {
            throw IOException("token refresh failed: HTTP ${response.code()}")
        }
        return AuthToken(tokenPair.token, tokenPair.refreshToken)
    }

    /**
     * hello hands out a code, and auth exchanges the code with its MD5 hash for the token.
     */
    private fun requestGuestToken(): AuthToken {
        val code = api.ping().execute().body()?.token
            ?: throw IOException("hello gave no token")
        val token = api.authenticate(code, md5(code)).execute().body()?.token
            ?: throw IOException("auth gave no token")
        return AuthToken(token, null)
    }

    private fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        return String.format("%032x", BigInteger(1, digest))
    }

    companion object {
        private var instance: AccessTokenProvider? = null

        /**
         * One instance for the session, so its callers share the synchronized renewal.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(authSession: AuthSession): AccessTokenProvider {
            val current = instance
            if (current != null && current.authSession === authSession) {
                return current
            }
            return AccessTokenProvider(authSession, ApiServiceProvider.createPlainApiService())
                .also { instance = it }
        }
    }
}
