package app.billing

import android.app.Activity
import android.content.Context
import androidx.databinding.ObservableBoolean
import app.billing2.ProductInfo
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import app.billing2.isPurchasedOrCanceled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The billing layer the screens use: the market's billing controller for products, purchases
 * and the purchase flow, and the server's subscription records (BillingDataSource) for
 * subscriptions bought elsewhere and for switching auto-renewal.
 *
 * The subscription state is the strongest of the two sources' states and is kept in the
 * subscription preferences, so the last known state is there at the next start. Until a source
 * answers, the stored state stands (unpurchased when nothing was stored).
 */
internal class BillingRepository(
    private val billingController: BillingController,
    private val billingDataSource: BillingDataSource,
    private val subscriptionPrefs: SubscriptionPrefs2,
    private val scope: CoroutineScope,
    private val context: Context,
) : BillingManager {

    override val processingState = ObservableBoolean(false)

    private val mutableSpecifications = MutableStateFlow(subscriptionPrefs.productSpecifications)

    override val specificationsFlow: Flow<ProductSpecifications> = mutableSpecifications.asStateFlow()

    override val isSubscribed: Boolean
        get() = mutableSpecifications.value.isPurchasedOrCanceled()

    /**
     * The market's purchases, as the market reports them.
     */
    override val purchasesFlow: Flow<List<PurchaseInfo>> = billingController.purchases

    /**
     * The subscriptions that the server holds as active or canceled.
     */
    override val activePurchasesFlow: Flow<List<PurchaseInfo>> = billingDataSource.purchaseFlow

    override val productDetailsFlow: Flow<Map<ProductIdType, ProductInfo>>
        get() = billingController.productDetails

    private var marketSpecifications: List<ProductSpecifications> = emptyList()
    private var serverSpecifications: List<ProductSpecifications> = emptyList()

    init {
        scope.launch {
            billingController.specifications.collect {
                marketSpecifications = it
                publishState()
            }
        }
        scope.launch {
            billingDataSource.productFlow.collect {
                serverSpecifications = it
                publishState()
            }
        }
        scope.launch {
            billingController.purchases.collect { purchases ->
                // A market subscription is made known to the server, which then answers with it.
                val subscriptions = purchases.filter { it.productType == ProductType.SUBSCRIPTION }
                subscriptions.forEach { billingDataSource.verifyAndSendMarketSubscription(it) }
                if (subscriptions.isNotEmpty()) {
                    billingDataSource.refreshProductState()
                }
            }
        }
        refresh()
    }

    @Synchronized
    private fun publishState() {
        val specifications = strongest(marketSpecifications + serverSpecifications) ?: return
        // Errors are shown, but the stored state keeps the last state a source stood by.
        if (specifications.productState != ProductState.STATE_ERROR &&
            specifications.productState != ProductState.STATE_MARKET_CONNECTION_ERROR
        ) {
            subscriptionPrefs.saveProductSpecifications(specifications)
            SubscriptionPrefs.setSubscriptionExpirationTime(context, specifications.productExpiredTime)
        }
        mutableSpecifications.value = specifications
    }

    /**
     * A purchased entry wins over a canceled one (which still runs until it expires), then pending,
     * then a purchase error, then a failed market connection, then unpurchased.
     */
    private fun strongest(specifications: List<ProductSpecifications>): ProductSpecifications? {
        return specifications.minByOrNull { STATE_ORDER.indexOf(it.productState) }
    }

    override suspend fun consumePurchase(purchaseInfo: PurchaseInfo) {
        // Ends the subscription's renewal on the server; the state that follows is published.
        billingDataSource.cancelSubscription(purchaseInfo)
    }

    override suspend fun acknowledgePurchase(purchaseInfo: PurchaseInfo) {
        // Turns the subscription's renewal back on on the server.
        billingDataSource.resumeSubscription(purchaseInfo)
    }

    override fun refresh() {
        scope.launch {
            billingDataSource.refreshProductState()
        }
        scope.launch {
            billingController.restorePurchases()
        }
    }

    override fun setProcessing(processing: Boolean) {
        processingState.set(processing)
    }

    override fun launchPurchaseFlow(activity: Activity, productId: String) {
        billingController.launchPurchase(activity, productId)
    }

    override fun launchPurchaseFlowByType(activity: Activity, productIdType: ProductIdType) {
        billingController.launchPurchaseByType(activity, productIdType)
    }

    private companion object {
        val STATE_ORDER = listOf(
            ProductState.STATE_PURCHASED,
            ProductState.STATE_CANCELED,
            ProductState.STATE_PENDING,
            ProductState.STATE_ERROR,
            ProductState.STATE_MARKET_CONNECTION_ERROR,
            ProductState.STATE_UNPURCHASED,
        )
    }
}
