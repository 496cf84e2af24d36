package qa0

import java.io.IOException

/**
 * A request reached the server, but the server answered with an error.
 */
class ServerException(message: String?) : IOException(message)
