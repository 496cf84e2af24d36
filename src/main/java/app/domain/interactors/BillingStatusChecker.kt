package app.domain.interactors

import app.billing.BillingManager

/**
 * Reports availability straight from the manager's subscription flag, read again on every call.
 */
class BillingStatusChecker(private val billingRepository: BillingManager) {
    fun isBillingAvailable() = billingRepository.isSubscribed

    /** Whether the user has premium: a running subscription. */
    fun isPremium() = billingRepository.isSubscribed
}
