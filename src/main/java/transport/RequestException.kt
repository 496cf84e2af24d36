package transport

import java.io.IOException

/**
 * A request that could not be sent or got no reply (no connection, timeout, broken stream).
 */
class RequestException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
