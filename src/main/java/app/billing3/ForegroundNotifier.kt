package app.billing3

import android.app.Activity
import m3.SubscriptionNavigator

/**
 * Leads from a notice about what the free tier can't do (music in the background, a used-up
 * premium) to the subscription screen, where those limits are lifted.
 */
object ForegroundNotifier {

    @JvmStatic
    fun show(activity: Activity) {
        SubscriptionNavigator.openSubscriptionScreen(activity)
    }

    @JvmStatic
    fun notify(activity: Activity) {
        SubscriptionNavigator.openSubscriptionScreen(activity)
    }

    @JvmStatic
    fun openSettings(activity: Activity) {
        SubscriptionNavigator.openSubscriptionScreen(activity)
    }
}
