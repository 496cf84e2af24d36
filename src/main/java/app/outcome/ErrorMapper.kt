package app.outcome

import java.io.IOException
import response.ErrorResponse2
import retrofit2.HttpException
import transport.RequestException
import transport.ResponseException

/**
 * Turns what a call threw into the app's error types: an HTTP error status becomes an
 * [ErrorResponse2] with that status, an I/O failure a [RequestException] that keeps it as its
 * cause; the transport errors themselves and any other error are returned as they are.
 */
object ErrorMapper {

    @JvmStatic
    fun map(error: Throwable): Throwable = when (error) {
        is HttpException -> ErrorResponse2(error.code())
        is RequestException, is ResponseException -> error
        is IOException -> RequestException(error.message, error)
        else -> error
    }
}
