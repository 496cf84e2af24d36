package wr

import androidx.lifecycle.LifecycleCoroutineScope

/**
 * A screen that runs its background work in the coroutine scope of its lifecycle.
 */
interface ScopeOwner {
    val lifecycleScope: LifecycleCoroutineScope
}
