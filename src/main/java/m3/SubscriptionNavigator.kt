package m3

import android.app.Activity
import android.content.Intent
import com.app.billing.ui.withvariants.BillingActivity

/**
 * Opens the billing screen, which shows the subscription state and offers the subscriptions.
 */
object SubscriptionNavigator {

    @JvmStatic
    fun openSubscriptionScreen(activity: Activity) {
        activity.startActivity(Intent(activity, BillingActivity::class.java))
    }

    @JvmStatic
    fun openSubscription(activity: Activity) {
        openSubscriptionScreen(activity)
    }
}
