/*
 * Lets a coroutine wait on an RxJava SingleSource. await() subscribes and suspends until onSuccess
 * resumes it with the value or onError resumes it by throwing the error.
 */
package coroutine.rx

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T : Any> SingleSource<T>.await(): T =
    suspendCancellableCoroutine { cont ->
        subscribe(
            object : SingleObserver<T> {
                override fun onSubscribe(d: Disposable) {
                    // Ties the subscription to the coroutine, so cancelling the waiting coroutine
                    // disposes the upstream Single.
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

fun CancellableContinuation<*>.disposeOnCancel(disposable: Disposable) =
    invokeOnCancellation { disposable.dispose() }
