package extra

import android.app.Activity
import navigation.PremiumNavigator

/**
 * The drawer's extra item: it opens the premium screen.
 */
object ExtraMenuAction {

    @JvmStatic
    fun run(activity: Activity) {
        PremiumNavigator.open(activity)
    }
}
