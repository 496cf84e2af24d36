package coroutine.rx

import f70.v_2
import f70.x_2
import j70.b_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until onSuccess or onError resumes the continuation, returning the value or rethrowing
 * the error.
 */
suspend fun <T : Any> x_2<T>.await(): T =
    suspendCancellableCoroutine { cont ->
        b(
            object : v_2<T> {
                override fun a(d: b_2) {
                    cont.disposeOnCancel(d)
                }

                override fun onError(error: Throwable) {
                    cont.resumeWithException(error)
                }

                override fun onSuccess(t: T) {
                    cont.resume(t)
                }
            }
        )
    }

/**
 * Disposes the handle only when the continuation is cancelled.
 */
fun CancellableContinuation<*>.disposeOnCancel(disposable: b_2) =
    invokeOnCancellation { disposable.dispose() }
