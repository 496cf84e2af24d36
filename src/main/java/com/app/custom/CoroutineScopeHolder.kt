package com.app.custom

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope of its own, running on the given dispatcher. One failing child does not
 * cancel the others; cancelling the scope's context cancels them all.
 */
class CoroutineScopeHolder(dispatcher: CoroutineDispatcher) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher
}
