package app.billing.di

import ac.PurchasedPresenterImpl
import app.billing.BillingManager
import app.canceledpurchase.CanceledPurchasePresenter
import app.purchase.bridge.NoPurchaseFragmentBridge
import app.purchase.bridge.SubscriptionPresenterImpl
import com.app.billing.ui.canceled_purchase.CalroNiaScreenFragment
import com.app.billing.ui.failed_purchase.FailedPurchaseScreenFragment
import com.app.billing.ui.no_purchase.NoPurchaseScreenFragment
import com.app.billing.ui.purchased.PurchasedScreenFragment

/**
 * Fills the presenters of the billing screen's fragments. Each fragment gets its own presenter,
 * and every presenter works on the application's one billing manager.
 */
interface BillingComponent {

    fun inject(fragment: NoPurchaseScreenFragment)

    fun inject(fragment: PurchasedScreenFragment)

    fun injectCanceledPurchaseScreen(fragment: CalroNiaScreenFragment)

    fun injectFailedPurchaseScreen(fragment: FailedPurchaseScreenFragment)

    fun interface Factory {
        fun create(): BillingComponent
    }
}

class BillingComponentImpl(private val billingManager: BillingManager) : BillingComponent {

    override fun inject(fragment: NoPurchaseScreenFragment) {
        NoPurchaseFragmentBridge.setFragmentState(fragment, SubscriptionPresenterImpl(billingManager))
    }

    override fun inject(fragment: PurchasedScreenFragment) {
        fragment.presenter = PurchasedPresenterImpl(billingManager)
    }

    override fun injectCanceledPurchaseScreen(fragment: CalroNiaScreenFragment) {
        fragment.presenter = CanceledPurchasePresenter(billingManager)
    }

    override fun injectFailedPurchaseScreen(fragment: FailedPurchaseScreenFragment) {
        fragment.presenter = app.billing.view.BillingPresenter(billingManager)
    }
}
