package navigation

import android.app.Activity
import premium.PremiumLauncher

/**
 * Opens the premium screen, which shows the premium state as it stands now.
 */
object PremiumNavigator {

    @JvmStatic
    fun open(activity: Activity) {
        PremiumLauncher.openPremium(activity)
    }
}
