/*
 * Three distinct marker values, one of which CoroutineIntrinsicsBase publishes as
 * COROUTINE_SUSPENDED.
 */
package coroutine.intrinsics

enum class CoroutineSingletons {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED,
}
