package util

import arrow.core.Either

/**
 * The value as a right, or, when it is null, the message of [ifNull] as a left.
 */
inline fun <T> T?.toEither(ifNull: () -> String): Either<String, T> =
    if (this != null) Either.Right(this) else Either.Left(ifNull())

/**
 * What [f] returns as a right, or what it throws as a left.
 */
inline fun <R> catchEither(f: () -> R): Either<Throwable, R> =
    try {
        Either.Right(f())
    } catch (e: Throwable) {
        Either.Left(e)
    }
