package auth

import token.AuthToken

/**
 * Keeps the tokens of the current session. getToken returns what saveToken stored last, or
 * AuthToken.EMPTY once clear has run or before anything was saved.
 */
interface AuthSession {
    fun getToken(): AuthToken

    fun saveToken(token: AuthToken)

    fun clear()
}
