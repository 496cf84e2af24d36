/*
 * Opens the premium screen by starting PremiumActivity from the given activity, with no extras or
 * flags.
 */
package premium

import android.app.Activity
import android.content.Intent

import com.app.premium.presentation.PremiumActivity

class PremiumLauncher {
    companion object {
        fun openPremium(activity: Activity) {
            activity.startActivity(Intent(activity, PremiumActivity::class.java))
        }
    }
}
