package functional.result.binding

import result.Result

/**
 * Runs a block in which [Binding.await] takes the value of a successful [Result]; the first
 * failure awaited ends the block, and dispatch returns that failure.
 */
object ResultDispatcher {

    class Binding<E> internal constructor() {
        fun <S> await(result: Result<E, S>): S = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> throw Failed(result.value)
        }
    }

    private class Failed(val error: Any?) : RuntimeException(null, null, false, false)

    @Suppress("UNCHECKED_CAST")
    fun <E, S> dispatch(block: Binding<E>.() -> S): Result<E, S> =
        try {
            Result.Success(Binding<E>().block())
        } catch (failed: Failed) {
            Result.Failure(failed.error as E)
        }
}
