package concurrency

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Makes the parent jobs of long-lived scopes.
 */
object JobFactory {
    /**
     * A supervisor job, so one failed child does not cancel the scope's other children.
     */
    fun newJob(): Job = SupervisorJob()
}
