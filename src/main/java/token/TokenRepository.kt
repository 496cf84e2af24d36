package token

import auth.AuthSession

/**
 * Reads the session of the signed-in person from the stored tokens.
 */
class TokenRepository(private val authSession: AuthSession) {

    /**
     * The person's session. Its token is null when no person is signed in: nothing is stored, or
     * only a guest token, which comes without a refresh token.
     */
    fun getSession(): Session {
        val token = authSession.getToken()
        return Session(if (token.refreshToken != null) token else null)
    }

    class Session(val token: AuthToken?)
}
