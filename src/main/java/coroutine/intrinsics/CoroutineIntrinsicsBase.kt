/*
 * Exposes the COROUTINE_SUSPENDED enum constant through a getter typed as Any.
 */
package coroutine.intrinsics

open class CoroutineIntrinsicsBase : CoroutineIntrinsicsCommon() {
    val COROUTINE_SUSPENDED: Any
        get() = CoroutineSingletons.COROUTINE_SUSPENDED
}
