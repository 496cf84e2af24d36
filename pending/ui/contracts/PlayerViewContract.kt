package ui.contracts

import android.content.Intent
import androidx.lifecycle.v_2

interface PlayerViewContract : v_2 {
    fun onPlayerReady()
    /**
     * The Intent is non-null, so implementations need no null handling for it.
     */
    fun onIntentReceived(intent: Intent)
}
