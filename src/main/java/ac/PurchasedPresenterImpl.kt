package ac

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import kotlinx.coroutines.launch

class PurchasedPresenterImpl(
    private val billingRepository: BillingManager
) : PurchasedPresenter {

    private var view: PurchasedScreenView? = null
    private var selectedSubscription: PurchaseInfo? = null

    private fun getSubscriptionsLiveData(): LiveData<List<PurchaseInfo>> {
        return billingRepository.activePurchasesFlow.asLiveData()
    }

    private fun getPurchasesLiveData(): LiveData<List<PurchaseInfo>> {
        return billingRepository.purchasesFlow.asLiveData()
    }

    /**
     * The last subscription of a list is the one the screen stands for; other product types are
     * left out.
     */
    private fun onListUpdated(list: List<PurchaseInfo>) {
        list.forEach {
            if (it.productType == ProductType.SUBSCRIPTION) {
                selectedSubscription = it
            }
        }
    }

    override fun attachView(view: PurchasedScreenView) {
        this.view = view
        billingRepository.refresh()
        getSubscriptionsLiveData().observe(view) { onListUpdated(it) }
        getPurchasesLiveData().observe(view) { onListUpdated(it) }
    }

    override fun detachView() {
        view?.let { v ->
            getSubscriptionsLiveData().removeObservers(v)
            getPurchasesLiveData().removeObservers(v)
        }
        view = null
    }

    override fun disableAutoRenewal() {
        val view = view ?: return
        val subscription = selectedSubscription ?: return
        // Runs in the view's lifecycle scope; the billing manager publishes the canceled state,
        // which moves the billing screen on.
        view.lifecycleScope.launch {
            billingRepository.consumePurchase(subscription)
        }
    }
}
