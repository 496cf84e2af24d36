package instance

import arrow.core.Either
import arrow.core.extensions.EitherApplicative
import arrow.core.extensions.either.applicative.applicative

/**
 * The applicative of Either, which combines a list of results into one result of the list: the
 * first left, or a right of all the values.
 */
fun resultApplicative(): EitherApplicative<Any?> = Either.applicative()
