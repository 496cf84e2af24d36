package transport

import java.io.IOException

/**
 * A reply that arrived but could not be used (unexpected status, unreadable or missing body).
 */
class ResponseException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
