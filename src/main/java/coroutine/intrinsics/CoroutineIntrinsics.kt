/*
 * Singleton exposing the COROUTINE_SUSPENDED marker inherited from CoroutineIntrinsicsBase.
 */
package coroutine.intrinsics

object CoroutineIntrinsics : CoroutineIntrinsicsBase()
