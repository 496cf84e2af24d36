/*
 * Gives a coroutine scope built from a dispatcher (main by default) and a job; cancelling that job
 * cancels every coroutine launched in the scope.
 */
package app.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class DispatcherScope(dispatcher: CoroutineDispatcher = Dispatchers.Main, job: Job = Job()) :
    CoroutineScope {

    override val coroutineContext: CoroutineContext = dispatcher + job

}
