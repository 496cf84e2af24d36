package session

import android.app.Activity
import android.content.Intent
import com.app.authorization.ui.AuthorizationActivity

/**
 * Opens the sign-in screen, as the screens that ask a signed-out person to sign in open it.
 */
object SessionManager {

    fun startAuthorization(activity: Activity) {
        activity.startActivity(Intent(activity, AuthorizationActivity::class.java))
    }
}
