/*
 * A Constraint whose invoke always returns false, without consulting billing.
 */
package constraints.reject

import app.billing.BillingManager

internal class BillingConstraint(private val billingRepository: BillingManager) : Constraint {

    override fun invoke(): Boolean {
        return false
    }
}
