/*
 * Supplies empty defaults for five activity lifecycle callbacks, so implementers override only the
 * ones they need; onActivityResumed and onActivityDestroyed still must be implemented.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface ActivityLifecycleListener: Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
