/*
 * Turns the billing manager's product-details flow into a subscription list for a
 * SubscriptionView, and starts purchases through it. attachView turns the flow into LiveData and
 * observes it with the view as lifecycle owner, so updates reach the view only while its lifecycle
 * is active. Each emission rebuilds the whole list, which holds at most two entries, trial before
 * monthly. A purchase needs an attached view, because the billing call takes the view's activity.
 */
package app.purchase.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.billing.BillingManager
import app.billing.MonthlyProductIdType
import app.billing.ProductIdType
import app.billing.TrialProductIdType
import app.billing2.ProductInfo
import subscription.SubscriptionData

class SubscriptionPresenterImpl(
    private val billingRepository: BillingManager
) : SubscriptionPresenter {

    private var view: SubscriptionView? = null

    private fun observeProducts(): LiveData<Map<ProductIdType, ProductInfo>> {
        // asLiveData collects the flow only while the LiveData has active observers, and each call
        // builds a new LiveData.
        return billingRepository.productDetailsFlow.asLiveData()
    }

    /**
     * Only the trial and monthly keys are read, in that order, and missing ones are skipped. A map
     * with just the monthly entry gives a one-item list, an empty map gives an empty list, and
     * other keys are ignored.
     */
    private fun buildSubscriptionData(productsInfo: Map<ProductIdType, ProductInfo>): List<SubscriptionData> {
        val subscriptionDataList = mutableListOf<SubscriptionData>()
        val trialProductIdType = TrialProductIdType
        productsInfo[trialProductIdType]?.also {
            subscriptionDataList.add(SubscriptionData(trialProductIdType, it))
        }
        val monthlyProductIdType = MonthlyProductIdType
        productsInfo[monthlyProductIdType]?.also {
            subscriptionDataList.add(SubscriptionData(monthlyProductIdType, it))
        }
        return subscriptionDataList
    }

    override fun attachView(view: SubscriptionView) {
        this.view = view
        observeProducts().observe(view) {
            view.showSubscriptions(buildSubscriptionData(it))
        }
    }

    override fun detachView() {
        view?.also {
            observeProducts().removeObservers(it)
        }
        view = null
    }

    override fun purchase(productIdType: ProductIdType) {
        // With no attached view, no purchase flow is launched.
        view?.activity?.also {
            billingRepository.launchPurchaseFlowByType(it, productIdType)
        }
    }

}
