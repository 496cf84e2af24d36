package com.app.billing.syncsubscription.ui

import app.billing.BillingDataSource
import app.billing.BillingManager
import app.billing2.ProductState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Syncs the subscription state from the server: it reads the account's subscription again and
 * shows what the server answers. A subscription on the account (renewing or not) is a success; so
 * is a store subscription, which the server leaves to the store and the billing manager holds.
 * No subscription anywhere offers to subscribe, and a failed request offers to retry.
 */
class SyncSubscriptionPresenter @JvmOverloads constructor(
    private val billingDataSource: BillingDataSource,
    private val billingRepository: BillingManager,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : SyncSubscriptionContract.Presenter {

    private var view: SyncSubscriptionContract.View? = null
    private var syncJob: Job? = null

    override fun attachView(view: SyncSubscriptionContract.View) {
        this.view = view
        view.showOffer()
    }

    override fun detachView() {
        syncJob?.cancel()
        syncJob = null
        view = null
    }

    override fun onSyncClicked() {
        view?.showProgress()
        syncJob?.cancel()
        syncJob = coroutineScope.launch {
            billingDataSource.refreshProductState()
            // The flow replays what refreshProductState has just published.
            val states = billingDataSource.productFlow.first().map { it.productState }
            val view = view ?: return@launch
            when {
                ProductState.STATE_PURCHASED in states || ProductState.STATE_CANCELED in states -> view.showSuccess()
                ProductState.STATE_UNPURCHASED in states && billingRepository.isSubscribed -> view.showSuccess()
                ProductState.STATE_UNPURCHASED in states -> view.showSubscribeDialog()
                else -> view.showRetryDialog()
            }
        }
    }

    override fun onCancelClicked() {
        view?.showCancelDialog()
    }

    override fun onOkClicked() {
        view?.goBack()
    }
}
