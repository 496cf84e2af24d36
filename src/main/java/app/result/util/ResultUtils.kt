/*
 * Helpers that turn a nullable value or a throwing block into a Result.
 */
package app.result.util

import app.outcome.ErrorMapper
import result.Result
import result.ResultFactory

object ResultUtils {

    /**
     * msg() runs only when the value is null.
     */
    inline fun <S> toResultOrError(value: S?, crossinline msg: () -> String): Result<String, S>
    = value?.let { ResultFactory.success(it) } ?: ResultFactory.failure(msg())

    /**
     * Catches every Throwable, so any failure inside f becomes a failure Result holding the error
     * mapped by ErrorMapper.
     */
    inline fun <R> runCatching(f: () -> R): Result<Throwable, R> = try {
        ResultFactory.success(f())
    } catch (e: Throwable) {
        ResultFactory.failure(ErrorMapper.map(e))
    }
}
