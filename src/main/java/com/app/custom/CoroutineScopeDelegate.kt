package com.app.custom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope on the main thread for a screen. Once its job is cancelled (the view is gone),
 * the next coroutine starts under a new job, so a recreated view can launch again.
 */
class CoroutineScopeDelegate : CoroutineScope {

    private var job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() {
            if (job.isCancelled) {
                job = SupervisorJob()
            }
            return job + Dispatchers.Main
        }
}
