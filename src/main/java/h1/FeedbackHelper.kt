package h1

import android.app.Activity
import com.app.technicalsupport.presentation.TechSupportActivity

/**
 * Opens the feedback form, which sends the user's message to the server's feedback endpoint.
 */
object FeedbackHelper {

    @JvmStatic
    fun open(activity: Activity) {
        activity.startActivity(TechSupportActivity.createIntent(activity))
    }
}
