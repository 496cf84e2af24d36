/*
 * Reports the stored subscription state as an Int, read afresh from AppPreferences with the given
 * context on every invoke call.
 */
package app.domain.interactors

import app.subscription.SubscriptionStateInPreferencesUseCase
import android.content.Context
import app.core.AppPreferences

class ConfigValueProvider(private val applicationContext: Context) : SubscriptionStateInPreferencesUseCase {
    override fun invoke(): Int {
        return AppPreferences.getSubscriptionState(applicationContext)
    }
}
