/*
 * Authorizes every outgoing OkHttp request with the stored access token, and recovers once from an
 * expired-token reply by refreshing and resending. intercept first waits on a lock that
 * refreshAccessToken holds while it refreshes, so requests stall instead of going out with the old
 * token. It then rewrites the URL's access_token, reads the whole body into memory, resends on an
 * expired-token body or a 404, and returns the reply with a rebuilt body. Network failures are
 * turned into NoNetworkException, RequestTimeoutException or IOException.
 */
package app.network

import app.access.isGuestAccessToken
import app.common.NetworkUtils
import token.AuthToken
import app.errors.NoNetworkException
import app.errors.RequestTimeoutException
import auth.AuthSession
import app.subscription.AccessTokenProvider
import com.app.App
import com.app.model.ErrorResponse
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class TokenInterceptor(private val tokenDataSource: AuthSession) : Interceptor {

    /**
     * Held only by refreshAccessToken; intercept takes and drops it at once, so it serves as a
     * gate.
     */
    private val lock: ReentrantLock = ReentrantLock()
    private val lockTimeoutSeconds: Long = 10

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null

        try {
            // Waits until a token refresh in progress has finished
            if (!lock.tryLock(lockTimeoutSeconds, TimeUnit.SECONDS)) {
                throw SocketTimeoutException()
            }
            lock.unlock()

            var request = authorizeRequest(chain.request())
            response = chain.proceed(request)

            // HEAD replies carry no body to inspect or rebuild, so they are returned untouched.
            if (request.method == "HEAD") {
                return response
            }

            // An OkHttp body can be read only once, so its bytes are kept and rebuilt into a
            // fresh body before returning; a binary body (a downloaded file) stays as it came.
            var bodyBytes: ByteArray = response.body!!.bytes()

            // An empty body counts as not expired. After the refresh and resend, the new body is
            // not checked again, so there is at most one refresh for each call.
            if (isTokenExpired(String(bodyBytes))) {
                // Token needs to be refreshing
                request = retryWithNewToken(request)
                response = chain.proceed(request)
                bodyBytes = response.body!!.bytes()
            }

            // Resent once with the same request. A second 404 is returned as it is.
            if (response.code == 404) {
                response = chain.proceed(request)
                bodyBytes = response.body!!.bytes()
            }

            val mediaType = response.body!!.contentType()
            return response.newBuilder().body(
                bodyBytes.toResponseBody(
                    mediaType,
                ),
            ).build()
        } catch (exc: UnknownHostException) {
            response?.close()
            // An unknown host with no network at all becomes NoNetworkException. Otherwise the
            // failure is wrapped in an IOException.
            if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
                exc.toString()
                throw NoNetworkException(exc)
            }
            throw IOException(exc)
        } catch (exc: SocketTimeoutException) {
            chain.request().url.toString()
            response?.close()
            throw RequestTimeoutException(exc)
        } catch (exc: Exception) {
            chain.request().url.toString()
            response?.close()
            // Everything else is wrapped in an IOException, so callers see only IOException
            // subtypes from this interceptor.
            throw IOException(exc)
        }
    }

    private fun authorizeRequest(request: Request): Request {
        val url = request.url
        val existAccessToken = resolveAccessToken(url)

        val builder = url.newBuilder()
        // With a null token the URL keeps whatever access_token it already had.
        if (existAccessToken != null) {
            builder.withAccessToken(existAccessToken)
        }

        val newUrl = builder.build()
        return request.newBuilder().url(newUrl).build()
    }

    private fun resolveAccessToken(url: HttpUrl): String? {
        val requestAccessToken = url.queryParameter("access_token")
        val existTokens = tokenDataSource.getToken()

        // Only when both the request's token and the stored one are guest tokens is the token
        // fetched through AccessTokenProvider; otherwise the stored access token is used.
        return if (requestAccessToken.tokensMatch(existTokens)) {
            // Reached only when the request carried a token, and both it and the stored token are
            // guest tokens.
            AccessTokenProvider.getInstance(tokenDataSource).getToken(existTokens)
        } else {
            existTokens.accessToken
        }
    }

    private fun isTokenExpired(bodyString: String?): Boolean {
        return !bodyString.isNullOrEmpty() &&
                ErrorResponse.newInstance(bodyString).isExpiredToken
    }

    private fun String?.tokensMatch(existTokens: AuthToken): Boolean {
        return this != null &&
                isGuestAccessToken() && existTokens.accessToken.isGuestAccessToken()
    }

    @Throws(IOException::class)
    private fun refreshAccessToken(request: Request): String {
        if (!lock.tryLock(lockTimeoutSeconds, TimeUnit.SECONDS)) {
            throw SocketTimeoutException()
        }

        try {
            val accessTokenProvider = AccessTokenProvider.getInstance(tokenDataSource)
            val existTokens = tokenDataSource.getToken()

            // The stored token is re-saved with the third argument set to 1 only when it still
            // equals the token this request used. If another call already replaced it, it is left
            // alone.
            if (existTokens.accessToken == request.url.queryParameter("access_token")) {
                tokenDataSource.saveToken(AuthToken(existTokens.accessToken, existTokens.refreshToken, 1))
            }

            return accessTokenProvider.getToken(existTokens)
        } finally {
            lock.unlock()
        }
    }

    @Throws(IOException::class)
    private fun retryWithNewToken(request: Request): Request {
        // Runs under the lock, so concurrent intercept calls wait at the gate until the new token
        // is in place.
        val newToken = refreshAccessToken(request)
        val newUrl = request.url
            .newBuilder()
            .withAccessToken(newToken)
            .build()

        return request.newBuilder().url(newUrl).build()
    }

    companion object {
        private val TAG = TokenInterceptor::class.java.canonicalName
    }
}
