package binding

import result.Result
import result.ResultFactory

/**
 * Runs a block in which bind() unwraps a [Result.Success] or ends the whole block with the
 * [Result.Failure]'s error; the block's value becomes the Success of the returned result.
 */
object ResultBinding {

    inline fun <E, V> binding(block: Scope<E>.() -> V): Result<E, V> {
        val scope = Scope<E>()
        return try {
            ResultFactory.success(scope.block())
        } catch (e: BindingException) {
            if (e.scope !== scope) throw e
            @Suppress("UNCHECKED_CAST")
            ResultFactory.failure(e.error as E)
        }
    }

    class Scope<E> {

        fun <V> bind(result: Result<E, V>): V = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> throw BindingException(this, result.value)
        }

        @JvmName("bindReceiver")
        fun <V> Result<E, V>.bind(): V = bind(this)
    }

    /** Carries a failure out of the block to the binding call that opened [scope]. */
    class BindingException(val scope: Scope<*>, val error: Any?) : RuntimeException(null, null, false, false)
}
