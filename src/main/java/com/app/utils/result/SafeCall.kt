package com.app.utils.result

import result.Result

/**
 * Turns nullable values and throwing calls into [Result]s.
 */
object SafeCall {

    /** Success with [value], or a failure with [error]'s message when it is null. */
    fun <S> toResult(value: S?, error: () -> String): Result<String, S> =
        if (value != null) Result.Success(value) else Result.Failure(error())

    /** Success with what [call] returns, or a failure with what it threw. */
    fun <S> safely(call: () -> S): Result<Throwable, S> =
        try {
            Result.Success(call())
        } catch (e: Throwable) {
            Result.Failure(e)
        }
}
