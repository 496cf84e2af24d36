package app.errors

import java.io.IOException

/**
 * A request failed because the device has no network connection.
 */
class NoNetworkException(cause: Throwable) : IOException(cause)
