package app.subscription

/**
 * Gives the subscription state stored in the app preferences (see
 * app.core.AppPreferences.getSubscriptionState).
 */
interface SubscriptionStateInPreferencesUseCase {
    operator fun invoke(): Int
}
