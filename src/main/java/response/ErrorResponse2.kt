package response

/**
 * An error answer with its code, e.g. 404 when nothing was found; -1 stands for an unknown failure.
 */
class ErrorResponse2(val code: Int) : Exception("Error response $code") {

    /**
     * The same value as [code].
     */
    val statusCode: Int get() = code
}
