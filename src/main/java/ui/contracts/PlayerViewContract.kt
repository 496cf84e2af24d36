/*
 * Lifecycle-owning player view told when the player is ready and when an Intent arrives.
 */
package ui.contracts

import android.content.Intent
import androidx.lifecycle.LifecycleOwner

interface PlayerViewContract : LifecycleOwner {
    fun onPlayerReady()
    fun onIntentReceived(intent: Intent)
}
