package coroutine.intrinsics

/**
 * Root of the intrinsics hierarchy; CoroutineIntrinsicsBase adds COROUTINE_SUSPENDED on top.
 */
open class CoroutineIntrinsicsCommon
