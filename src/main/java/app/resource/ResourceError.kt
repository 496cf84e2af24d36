package app.resource

/**
 * Why a screen's content could not be loaded, as the screen tells it to the user.
 */
sealed class ResourceError : Exception() {

    /** The server answered, with nothing to show. */
    object Empty : ResourceError()

    /** The request never reached the server. */
    object NoInternet : ResourceError()

    /** The server failed; a later request may succeed. */
    class Retry(override val cause: Throwable?) : ResourceError()

    /** Any other failure. */
    class Generic(override val cause: Throwable?) : ResourceError()
}
