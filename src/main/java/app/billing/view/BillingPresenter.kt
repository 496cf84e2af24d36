/*
 * Keeps the attached view until detach and passes refresh straight on to the billing manager.
 */
package app.billing.view

import app.billing.BillingManager

class BillingPresenter(private val billingRepository: BillingManager) : BillingContract {

    private var view: BillingView? = null

    override fun attachView(view: BillingView) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun refresh() {
        billingRepository.refresh()
    }
}
