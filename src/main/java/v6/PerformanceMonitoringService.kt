package v6

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import net.solnoto.zlogger.EventLogger

/**
 * While enabled, measures how long each screen takes from creation to its first resume and logs it
 * as a "screen_start_time" event.
 */
class PerformanceMonitoringService(
    private val application: Application,
    private val eventLogger: EventLogger
) : Application.ActivityLifecycleCallbacks {

    private var enabled = false
    private val createdAt = HashMap<Activity, Long>()

    fun setEnabled(enabled: Boolean) {
        if (enabled == this.enabled) return
        this.enabled = enabled
        if (enabled) {
            application.registerActivityLifecycleCallbacks(this)
        } else {
            application.unregisterActivityLifecycleCallbacks(this)
            createdAt.clear()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdAt[activity] = SystemClock.elapsedRealtime()
    }

    override fun onActivityResumed(activity: Activity) {
        val start = createdAt.remove(activity) ?: return
        eventLogger.logEvent(
            "screen_start_time",
            mapOf(
                "screen" to activity.javaClass.simpleName,
                "millis" to (SystemClock.elapsedRealtime() - start).toString()
            )
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdAt.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
