package app.errors

import java.io.IOException

/**
 * A request got no response in time.
 */
class RequestTimeoutException(cause: Throwable) : IOException(cause)
