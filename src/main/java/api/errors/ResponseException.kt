/*
 * Sealed response errors: an empty response, or an unknown status code.
 */
package api.errors

sealed class ResponseException : Exception() {
    object EmptyResponse : ResponseException()
    data class UnknownResponseCode(val code: Int) : ResponseException()
}
