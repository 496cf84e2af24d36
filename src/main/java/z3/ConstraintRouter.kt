package z3

import android.app.Activity
import android.content.Intent
import com.app.premium.presentation.PremiumActivity
import m3.SubscriptionNavigator

/**
 * Opens the screens that lift a track's limits: the subscription screen, and the premium screen,
 * where premium time can be earned by watching a rewarded video.
 */
class ConstraintRouter {

    fun openSubscriptionScreen(activity: Activity) {
        SubscriptionNavigator.openSubscriptionScreen(activity)
    }

    fun openRewardedScreen(activity: Activity) {
        activity.startActivity(Intent(activity, PremiumActivity::class.java))
    }
}
