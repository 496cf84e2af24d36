@file:JvmName("ResourceMapping")

package resource

import app.result.PagedResult

/**
 * Carries the data and the exception over unchanged; the exception's message becomes the
 * result's message.
 */
fun <T> Resource<T>.toPagedResult(): PagedResult<T> =
    PagedResult(data, exception?.message, exception)
