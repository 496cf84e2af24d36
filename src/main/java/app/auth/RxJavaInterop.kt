@file:JvmName("RxJavaInterop")

package app.auth

/**
 * The auth repository and service speak RxJava 2; the interactors and presenters RxJava 3. These
 * hand a RxJava 2 source on as RxJava 3: subscribing subscribes the source, disposing disposes it.
 */
fun io.reactivex.Completable.toV3(): io.reactivex.rxjava3.core.Completable =
    io.reactivex.rxjava3.core.Completable.create { emitter ->
        val disposable = subscribe({ emitter.onComplete() }, { emitter.tryOnError(it) })
        emitter.setCancellable { disposable.dispose() }
    }

fun <T : Any> io.reactivex.Single<T>.toV3(): io.reactivex.rxjava3.core.Single<T> =
    io.reactivex.rxjava3.core.Single.create { emitter ->
        val disposable = subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
        emitter.setCancellable { disposable.dispose() }
    }
