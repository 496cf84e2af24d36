/*
 * Drives a billing screen from the billing manager's flows, each turned into LiveData and observed
 * for the view's lifecycle. On attach it refreshes the manager and watches purchases and
 * specifications. When a new product state arrives and the network is connected, it observes
 * product details and picks one view state. Subscription lists only update the stored subscription
 * purchase. The error branch reads the lateinit userGeo, so setUserGeo must finish before an error
 * state arrives or that read throws. Detach removes observers, clears state and cancels the scope.
 */
package billing.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.billing.BillingManager
import app.billing.ProductIdType
import app.billing2.ProductInfo
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import app.billing2.UserGeo
import app.common.DispatcherScope
import app.core.NetworkConnectionRepository
import app.player.state.TrackInfoFetcher
import app.result.PagedResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BillingPresenterImpl(
    private val billingRepository: BillingManager,
    private val userGeoRepository: TrackInfoFetcher,
    private val networkConnectionRepository: NetworkConnectionRepository,
) : BillingPresenter, CoroutineScope {
    private var view: BillingView? = null

    /**
     * Last product state handled. It is null before the first emission and after detach, so the
     * next attach reprocesses the current state.
     */
    private var billingState: ProductState? = null

    private lateinit var userGeo: PagedResult<UserGeo>

    private var subscription: PurchaseInfo? = null

    private val scope = DispatcherScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private fun observeProducts(productState: ProductState) {
        // Without an attached view nothing is observed or shown. When offline, products are not
        // observed and only the no-network state is shown.
        val view = view ?: return
        if (networkConnectionRepository.isConnected()) {
            observeProductsInfo().observe(view) {
                showState(productState, it)
            }
        } else {
            view.showNoNetwork()
        }
    }

    private fun showState(productState: ProductState, productsInfo: Map<ProductIdType, ProductInfo>) {
        val view = view ?: return

        // The four listed states map directly to view calls. Any other state, such as unpurchased,
        // falls through to showing products or the empty screen, depending on whether the map is
        // empty.
        when (productState) {
            ProductState.STATE_CANCELED -> view.showCanceled()
            ProductState.STATE_PURCHASED -> view.showPurchased()
            ProductState.STATE_ERROR -> showErrorState(view)
            ProductState.STATE_MARKET_CONNECTION_ERROR -> view.showError()
            else -> showProductsOrEmpty(productsInfo, view)
        }
    }

    private fun showErrorState(view: BillingView) {
        if (userGeo.data?.country == "RU") {
            view.showRussiaBlock()
        } else {
            view.showError()
        }
    }

    private fun showProductsOrEmpty(productsInfo: Map<ProductIdType, ProductInfo>, view: BillingView) {
        if (productsInfo.isEmpty()) {
            view.showNoProducts()
        } else {
            view.showProducts()
        }
    }

    private fun observeSubscriptions(): LiveData<List<PurchaseInfo>> = billingRepository.activePurchasesFlow.asLiveData()
    private fun observeSubscriptionList(): LiveData<List<PurchaseInfo>> = billingRepository.purchasesFlow.asLiveData()
    private fun observeProductsInfo(): LiveData<Map<ProductIdType, ProductInfo>> = billingRepository.productDetailsFlow.asLiveData()
    private fun observePurchaseState(): LiveData<ProductSpecifications> = billingRepository.specificationsFlow.asLiveData()

    override fun setUserGeo() {
        launch(coroutineContext) {
            userGeo = userGeoRepository.fetchPlaybackInfo()
        }
    }

    override fun attach(view: BillingView) {
        this.view = view
        billingRepository.refresh()
        // Each emission scans the whole list, so the last subscription-type purchase in it
        // overwrites any earlier one.
        observeSubscriptions().observe(view) {
            it.forEach { purchaseInfo ->
                if (purchaseInfo.productType == ProductType.SUBSCRIPTION)
                    subscription = purchaseInfo
            }
        }
        observeSubscriptionList().observe(view) {
            it.forEach { purchaseInfo ->
                if (purchaseInfo.productType == ProductType.SUBSCRIPTION)
                    subscription = purchaseInfo
            }
        }

        observePurchaseState().observe(view) {
            // Skips repeats and freezes after an error. With billingState null, PURCHASED is
            // handled; a second PURCHASED is skipped; once STATE_ERROR is stored, nothing changes
            // until detach.
            if (billingState != it.productState && billingState != ProductState.STATE_ERROR) {
                var state = it.productState
                // Rewarded products are shown as unpurchased
                if (it.productSource == ProductSource.PRODUCT_SOURCE_REWARDED) state = ProductState.STATE_UNPURCHASED
                // The mapped state is stored, so a rewarded PURCHASED stores UNPURCHASED and the
                // next raw PURCHASED still counts as a change.
                billingState = state
                observeProducts(state)
            }
        }
    }

    override fun detach() {
        view?.let { view ->
            observePurchaseState().removeObservers(view)
            observeProductsInfo().removeObservers(view)
            observeSubscriptions().removeObservers(view)
            observeSubscriptionList().removeObservers(view)
        }
        billingState = null
        view = null
        // Cancels the scope's context, stopping an unfinished geo fetch started by setUserGeo.
        coroutineContext.cancel()
    }
}
