package resultscope

import result.Result
import result.ResultFactory

/**
 * Runs a block in which each [Scope.bind] gives the value of a success or ends the block with that
 * failure: the block's value comes back as a success, otherwise the first failure as it is.
 */
object ScopeRunner {

    class Scope<E> internal constructor() {

        fun <S> bind(result: Result<E, S>): S = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> throw Stop(this, result.value)
        }
    }

    /**
     * Carries a failure out of the block of its own scope only; a block run inside another one
     * does not end the outer block.
     */
    private class Stop(val scope: Scope<*>, val error: Any?) : RuntimeException(null, null, false, false)

    fun <S, E> execute(block: Scope<E>.() -> S): Result<E, S> {
        val scope = Scope<E>()
        return try {
            ResultFactory.success(scope.block())
        } catch (stop: Stop) {
            if (stop.scope !== scope) throw stop
            @Suppress("UNCHECKED_CAST")
            ResultFactory.failure(stop.error as E)
        }
    }
}
