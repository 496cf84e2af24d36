package result

/**
 * Either a [Success] with its value or a [Failure] with its error; the error type comes first.
 */
sealed class Result<out E, out S> {

    data class Success<out S>(val value: S) : Result<Nothing, S>()

    data class Failure<out E>(val value: E) : Result<E, Nothing>()
}
