package badge

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Puts a count on the app's launcher icon through the launcher badge broadcast.
 */
object BadgeHelper {

    /**
     * The launcher activity whose icon carries the badge; known after [init].
     */
    private var launcherComponent: ComponentName? = null

    /**
     * Finds the activity the launcher starts for this app, falling back to [activity] itself.
     */
    @JvmStatic
    fun init(activity: Activity) {
        launcherComponent = activity.packageManager
            .getLaunchIntentForPackage(activity.packageName)
            ?.component
            ?: activity.componentName
    }

    /**
     * 0 clears the badge. Does nothing before [init].
     */
    @JvmStatic
    fun setBadgeCount(context: Context, count: Int) {
        val component = launcherComponent ?: return
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", component.packageName)
        intent.putExtra("badge_count_class_name", component.className)
        context.sendBroadcast(intent)
    }
}
