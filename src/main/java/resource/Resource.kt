package resource

/**
 * Result of a data source call: [Success] carries the data, [ErrorResource] the exception that
 * ended the call.
 */
sealed class Resource<T>(val data: T?, val exception: Throwable?) {

    /**
     * The same exception as [exception].
     */
    val error: Throwable? get() = exception

    operator fun component1(): T? = data

    operator fun component2(): Throwable? = exception

    /**
     * The data may still be null when the call succeeded with nothing to return.
     */
    class Success<T>(data: T?) : Resource<T>(data, null)

    class ErrorResource<T>(exception: Throwable?, data: T? = null) : Resource<T>(data, exception)
}
