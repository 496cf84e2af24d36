package app.result

/**
 * Outcome of a load: [data] when it succeeded, otherwise the [error] and its [message].
 * Destructures in that order: data, message, error.
 */
data class PagedResult<T>(
    val data: T? = null,
    val message: String? = null,
    val error: Throwable? = null
)
