package app.result.util

import app.outcome.ErrorMapper
import app.outcome.Result
import app.outcome.ResultFactory

/**
 * msg() runs only when the receiver is null.
 */
inline fun <S> S?.toResultOrError(crossinline msg: () -> String): Result<String, S>
= this?.let { ResultFactory.success(it) } ?: ResultFactory.failure(msg())

inline fun <R> runCatching(f: () -> R): Result<Throwable, R> = try {
    ResultFactory.success(f())
} catch (e: Throwable) {
    ResultFactory.failure(ErrorMapper.map(e))
}
