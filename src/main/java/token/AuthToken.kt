package token

/**
 * The stored tokens: the access token sent with each request, the refresh token (null for a token
 * that was not issued with one) and exToken, which is 1 once the access token is known to have
 * expired and 0 while it is taken as valid.
 */
data class AuthToken(
    val accessToken: String,
    val refreshToken: String?,
    val exToken: Int = 0,
) {
    companion object {
        /**
         * Stands for "no token stored yet".
         */
        @JvmField
        val EMPTY = AuthToken("", null)
    }
}
