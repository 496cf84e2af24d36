package app.network.error

/**
 * Why a call to the server failed.
 */
sealed class ApiError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    /**
     * The server answered with an error status below 500.
     */
    data class HttpError(val code: Int) : ApiError("HTTP error $code")

    /**
     * The server failed (a status of 500 or above).
     */
    object ServerError : ApiError("Server error")

    /**
     * The content is locked for this user.
     */
    object Locked : ApiError("Locked")

    /**
     * Anything else, with what caused it when that is known.
     */
    class Unknown(cause: Throwable? = null, message: String? = null) : ApiError(message, cause)
}
