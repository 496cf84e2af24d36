package app.common

import d90.o1_2
import d90.q0_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class DispatcherScope(dispatcher: CoroutineDispatcher = q0_2.c(), job: Job = o1_2.b(null, 1, null)) :
    CoroutineScope {

    /**
     * All coroutines launched here share this job; cancelling it cancels them all.
     */
    override val coroutineContext: CoroutineContext = dispatcher + job

}
