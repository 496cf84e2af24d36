/*
 * Drives a screen for a canceled subscription. attach stores the view, asks the billing manager to
 * refresh, and observes both the active-purchase and purchase flows for the view's lifecycle. Each
 * emission writes the one shared field, selectedSubscription, so whichever flow emits last decides
 * which purchase is used. A resume click then either starts a new purchase flow or acknowledges
 * that purchase. It does nothing while no view is attached or no subscription has been seen.
 */
package app.canceledpurchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import kotlinx.coroutines.launch

class CanceledPurchasePresenter(
    private val billingRepository: BillingManager
) : CanceledPurchasePresenterContract {

    private var view: CanceledPurchaseView? = null
    /**
     * Stays null until a list containing a subscription arrives, and detach does not reset it.
     */
    private var selectedSubscription: PurchaseInfo? = null

    private fun getSubscriptionsLiveData(): LiveData<List<PurchaseInfo>> {
        return billingRepository.activePurchasesFlow.asLiveData()
    }

    private fun getPurchasesLiveData(): LiveData<List<PurchaseInfo>> {
        return billingRepository.purchasesFlow.asLiveData()
    }

    private fun onSubscriptionsListUpdated(list: List<PurchaseInfo>) {
        // A later subscription in the list overwrites an earlier one; a list with no subscriptions
        // keeps the previous value.
        list.forEach {
            if (it.productType == ProductType.SUBSCRIPTION) {
                selectedSubscription = it
            }
        }
    }

    private fun onPurchasesListUpdated(list: List<PurchaseInfo>) {
        list.forEach {
            if (it.productType == ProductType.SUBSCRIPTION) {
                selectedSubscription = it
            }
        }
    }

    private fun launchBillingFlow() {
        view?.let { v ->
            val activity = v.activity
            selectedSubscription?.let {
                billingRepository.launchPurchaseFlow(activity, it.productId)
            }
        }
    }

    private fun resubscribe() {
        view?.let { v ->
            val coroutineScope = v.lifecycleScope
            // The acknowledgement runs in the view's lifecycle scope, so it is canceled if that
            // lifecycle is destroyed first.
            coroutineScope.launch {
                selectedSubscription?.let {
                    billingRepository.acknowledgePurchase(it)
                }
            }
        }
    }

    override fun onResumeSubscribeClicked() {
        // A null selection compares unequal to 1 and goes to resubscribe, which then does nothing.
        if (selectedSubscription?.purchaseFrom == 1) {
            launchBillingFlow()
        } else {
            resubscribe()
        }
    }

    override fun detach() {
        view?.let { v ->
            getSubscriptionsLiveData().removeObservers(v)
            getPurchasesLiveData().removeObservers(v)
        }
        view = null
    }

    override fun attach(view: CanceledPurchaseView) {
        this.view = view

        billingRepository.refresh()

        getSubscriptionsLiveData().observe(view, { list ->
            onSubscriptionsListUpdated(list)
        })
        getPurchasesLiveData().observe(view, { list ->
            onPurchasesListUpdated(list)
        })
    }

    companion object
}
