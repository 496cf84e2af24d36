package concurrency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that app-wide scopes run on.
 */
object DispatcherProvider {
    fun dispatcher(): CoroutineDispatcher = Dispatchers.Main
}
