package app.network

import okhttp3.HttpUrl

/**
 * Used by TokenInterceptor both to authorize requests and to retry with a refreshed token.
 */
fun HttpUrl.Builder.withAccessToken(newAccessToken: String) = replaceAccessToken(newAccessToken)

// Drops any existing access_token query parameter and adds the given one
private fun HttpUrl.Builder.replaceAccessToken(newAccessToken: String): HttpUrl.Builder {
    return removeAllQueryParameters("access_token").addQueryParameter("access_token", newAccessToken)
}
