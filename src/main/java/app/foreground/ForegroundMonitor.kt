/*
 * Tracks the foreground activity by holding a weak reference to the last resumed one. It drops
 * that reference when the same activity stops for real. Listeners hear onEnterForeground when an
 * activity resumes while no current activity is held. The app counts as in the foreground only
 * while that reference still points to an activity.
 */
package app.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ForegroundMonitor : Application.ActivityLifecycleCallbacks, ForegroundTracker {

    private val foregroundListeners = ArrayList<ForegroundListener>()
    /**
     * Weak, so a finished activity can still be collected; a collected activity also counts as
     * background.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        updateCurrentActivity(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // A stop caused by a configuration change keeps the reference, so rotation does not count
        // as leaving the foreground. Stops of other activities are ignored, because a newer one
        // has already replaced the reference.
        if (getCurrentActivity() == activity && !activity.isChangingConfigurations) {
            clearCurrentActivity()
        }
    }

    override fun removeForegroundListener(foregroundChangeListener: ForegroundListener) {
        foregroundListeners.remove(foregroundChangeListener)
    }

    override fun getCurrentActivity(): Activity? {
        return currentActivityRef?.get()
    }

    override fun isInForeground(): Boolean = getCurrentActivity() != null

    override fun addForegroundListener(foregroundChangeListener: ForegroundListener) {
        // Duplicates are ignored, so each listener is notified once per entry.
        if (!foregroundListeners.contains(foregroundChangeListener)) {
            foregroundListeners.add(foregroundChangeListener)
        }
    }

    private fun clearCurrentActivity() {
        // Clears the referent but keeps the reference object, so the next resume sees null as the
        // previous activity.
        currentActivityRef?.clear()
    }

    private fun updateCurrentActivity(activity: Activity) {
        val previousActivity = currentActivityRef?.get()
        currentActivityRef = WeakReference(activity)

        // Only a change from no activity notifies; going from one resumed activity to another
        // fires nothing.
        if (previousActivity == null) {
            foregroundListeners.forEach { foregroundListener ->
                foregroundListener.onEnterForeground()
            }
        }
    }
}
