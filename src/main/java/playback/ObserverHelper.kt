package playback

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Measures how long a screen stays in the foreground. Called from onResume; when the screen
 * pauses, the time since the call is handed to the callback, in milliseconds, once.
 */
object ObserverHelper {

    @JvmStatic
    fun observe(owner: LifecycleOwner, onSessionEnd: (Long) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                onSessionEnd(SystemClock.elapsedRealtime() - startTime)
            }
        })
    }

    @JvmStatic
    fun observeScreenSession(owner: LifecycleOwner, onSessionEnd: (Long) -> Unit) =
        observe(owner, onSessionEnd)

    @JvmStatic
    fun observeSessionTime(owner: LifecycleOwner, onSessionEnd: (Long) -> Unit) =
        observe(owner, onSessionEnd)
}
