@file:JvmName("EitherMappings")

package app.either

import arrow.Kind
import arrow.core.Either
import arrow.core.ForEither
import arrow.core.extensions.EitherBifunctor

/**
 * One shared instance serves every call; it adds nothing to EitherBifunctor's own defaults.
 */
private val bimapper = object : EitherBifunctor {
}

fun bifunctor(): EitherBifunctor = bimapper

/**
 * Maps over a 'left' projection of an `Either`.
 *
 * If the `Either` holds a left value, function `m` transforms it.
 */
fun <A, B, C> Kind<Kind<Any, A>, B>.mapLeft(
    m: (A) -> C
): Either<C, B> =
    with(bifunctor()) { (this@mapLeft as Kind<Kind<ForEither, A>, B>).mapLeft(m) } as Either<C, B>
