package mapper

import app.auth.model.TokenPair
import token.AuthToken

/**
 * The tokens of a sign-in or registration answer, as the session stores them.
 */
object AuthTokenMapper {

    fun map(tokenPair: TokenPair): AuthToken = AuthToken(tokenPair.token, tokenPair.refreshToken)
}
