package premium

import android.content.Context
import app.core.AppPreferences

/**
 * True until the drawer has been opened once with the premium item waiting to be noticed; the
 * drawer then marks it notified through [AppPreferences.setPremiumNotified].
 */
class NeedPremiumNotifyUseCase(private val context: Context) {

    operator fun invoke(): Boolean {
        return !AppPreferences.isPremiumNotified(context)
    }
}
