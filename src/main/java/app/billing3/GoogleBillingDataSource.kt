/*
 * Bridges the Google Play Billing client to the app's BillingController by turning connection
 * results, purchase queries and purchase updates into lists of ProductSpecifications and
 * PurchaseInfo emitted on two shared flows. The billing client is created lazily, and its own
 * connection callback drives the rest. On setup it loads product details into a shared map, then
 * refreshes in-app and subscription purchases. Disconnects and failed setups emit a
 * connection-error state and schedule a reconnect with growing delays. Purchase launches read
 * product details from the same map, so they only open a flow after setup has stored details for
 * the requested key.
 */
package app.billing3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.billing.BillingController
import app.billing.MonthlyProductIdType
import app.billing.PlainProductIdType
import app.billing.ProductIdType
import app.billing.SubscriptionMapper
import app.billing.SubscriptionMapper.toPurchaseInfo
import app.billing.TrialProductIdType
import app.billing.YearlyProductIdType
import app.billing2.ProductInfo
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the client's state listener and its purchase listener, so every connection and purchase
 * callback lands in this instance; subscriptions and consumableProducts are the product ids
 * queried at setup.
 */
class GoogleBillingDataSource(
    defaultScope: CoroutineScope, context: Context,
    private val subscriptions: List<String>,
    private val consumableProducts: List<String>

) : BillingController,
    BillingClientStateListener, PurchasesUpdatedListener {

    private val scope = defaultScope

    /**
     * Building the client also starts its connection; nothing here reads billingClient at
     * construction, so connecting begins on first use by a caller such as restorePurchases or a
     * purchase launch.
     */
    private val billingClientLazy = lazy {
        createBillingClient(context)
    }
    /**
     * Filled in onBillingSetupFinished and read by launchPurchaseFlow and productDetails; keys are
     * only the product-id types chosen during setup.
     */
    private val productDetailsMap = mutableMapOf<ProductIdType, ProductDetails>()
    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails, and there is no replay, so
     * a collector that subscribes late misses states emitted before it started.
     */
    private val mutableEntitlements = MutableSharedFlow<List<ProductSpecifications>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val specifications = mutableEntitlements.asSharedFlow()
    private val billingClient: BillingClient get() = billingClientLazy.value
    /**
     * Doubled by each scheduleReconnect and reset to one second once setup succeeds.
     */
    private var retryDelayMillis = 1_000L

    /**
     * Both flows are emitted together; error and unpurchased paths rely on the default, so they
     * also publish an empty purchase list.
     */
    private fun emitStates(
        entitlementList: List<ProductSpecifications> = emptyList(),
        purchaseList: List<PurchaseInfo> = emptyList()
    ) {
        mutableEntitlements.tryEmit(entitlementList)
        mutablePurchases.tryEmit(purchaseList)
    }

    /**
     * Each read builds a one-shot flow from the map as it is at that moment, so details stored
     * later reach only collectors that read the property again.
     */
    override val productDetails: Flow<Map<ProductIdType, ProductInfo>>
        get() = flowOf(SubscriptionMapper.mapProductDetails(productDetailsMap))

    private val mutablePurchases = MutableSharedFlow<List<PurchaseInfo>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val purchases = mutablePurchases.asSharedFlow()

    /**
     * Posted on the main-thread handler, so reconnect attempts run on the main looper and reuse
     * the existing client.
     */
    private val reconnectRunnable = Runnable { connectBilling() }


    private fun buildEntitlement(
        type: ProductType,
        state: ProductState,
        expiresAtMillis: Long = 0L
    ): ProductSpecifications =
        ProductSpecifications(type, state, ProductSource.PRODUCT_SOURCE_GOOGLE, expiresAtMillis)

    /**
     * Read fresh each time, so the expiry is one year from when the entitlement is built, not from
     * the purchase time; 365 days is 31,536,000,000 ms.
     */
    private val oneYearExpiry: Long get() = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000

    /**
     * Pending purchases are enabled for one-time products only, which lets handlePurchases see
     * PENDING in-app purchases.
     */
    private fun createBillingClient(context: Context): BillingClient {
        return BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
            .also { it.startConnection(this) }
    }

    private fun connectBilling() {
        billingClient.startConnection(this)
    }

    // Retries the connection with an exponential backoff capped at 15 minutes.
    private fun scheduleReconnect() {
        // Removing the queued runnable first keeps at most one reconnect waiting, even when a
        // disconnect and a failed setup both schedule one.
        mainHandler.removeCallbacks(reconnectRunnable)
        mainHandler.postDelayed(reconnectRunnable, retryDelayMillis)
        // Delays run 1 s, 2 s, 4 s and so on up to 512 s on the tenth attempt; the next doubling
        // gives 1,024,000 ms, which minOf caps at 900,000 ms for every later attempt.
        retryDelayMillis = minOf(retryDelayMillis * 2, 15 * 60_000L)
    }

    /**
     * In-app purchases are handled first, then subscriptions; each step emits separately, so
     * collectors see two successive states, the subscription one last.
     */
    private suspend fun refreshPurchases() {
        refreshInappPurchases()
        refreshSubPurchases()
    }

    private suspend fun refreshInappPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        val result = billingClient.queryPurchasesAsync(params)
        val billingResult = result.billingResult
        val purchases = result.purchasesList

        // A failed query reports a connection error for all product types rather than for in-app
        // items alone.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Problem getting purchases: ${billingResult.debugMessage}")
            emitStates(listOf(buildEntitlement(ProductType.All, ProductState.STATE_MARKET_CONNECTION_ERROR)))
        } else if (purchases.isNullOrEmpty()) {
            // No owned in-app items is reported as a single unpurchased consumable entitlement.
            emitStates(listOf(buildEntitlement(ProductType.CONSUMABLE, ProductState.STATE_UNPURCHASED)))
        } else {
            handlePurchases(purchases, ProductType.CONSUMABLE)
        }
    }

    private suspend fun refreshSubPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val result = billingClient.queryPurchasesAsync(params)
        val billingResult = result.billingResult
        val purchases = result.purchasesList

        // Same handling as the in-app query, with results classed as subscription entitlements.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Problem getting subscriptions: ${billingResult.debugMessage}")
            emitStates(listOf(buildEntitlement(ProductType.All, ProductState.STATE_MARKET_CONNECTION_ERROR)))
        } else if (purchases.isNullOrEmpty()) {
            emitStates(listOf(buildEntitlement(ProductType.SUBSCRIPTION, ProductState.STATE_UNPURCHASED)))
        } else {
            handlePurchases(purchases, ProductType.SUBSCRIPTION)
        }
    }

    /**
     * Builds one entitlement per purchase, but only PURCHASED ones add a PurchaseInfo; for example
     * two purchased items and one pending give three entitlements and two purchase records,
     * emitted together in place of the previous state.
     */
    private suspend fun handlePurchases(purchases: List<Purchase>, productType: ProductType) {
        val entitlements = mutableListOf<ProductSpecifications>()
        val favePurchases = mutableListOf<PurchaseInfo>()

        purchases.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // Subscriptions are acknowledged and kept, while every other type is consumed,
                    // so a consumable is used up each time a refresh or update sees it purchased.
                    val entitlement = if (productType == ProductType.SUBSCRIPTION) {
                        nonConsumedPurchase(purchase, productType)
                    } else {
                        consumePurchase(purchase, productType)
                    }
                    entitlements.add(entitlement)
                    favePurchases.add(toPurchaseInfo(purchase, productType))
                }

                Purchase.PurchaseState.PENDING -> {
                    entitlements.add(buildEntitlement(productType, ProductState.STATE_PENDING))
                }

                else -> {
                    entitlements.add(buildEntitlement(productType, ProductState.STATE_UNPURCHASED))
                }
            }
        }

        emitStates(entitlements, favePurchases)
    }

    private suspend fun nonConsumedPurchase(
        purchase: Purchase,
        productType: ProductType
    ): ProductSpecifications {
        // Only purchases not yet acknowledged are sent for acknowledgement, so repeated refreshes
        // do not repeat the call.
        if (!purchase.isAcknowledged) {
            val ackParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                    .build()
            withContext(Dispatchers.IO) { billingClient.acknowledgePurchase(ackParams) }
        }

        // Auto-renewing subscriptions count as purchased; ones that stopped renewing count as
        // canceled, but both still get the one-year expiry.
        return when {
            purchase.isAutoRenewing -> buildEntitlement(
                productType,
                ProductState.STATE_PURCHASED,
                oneYearExpiry
            )

            else -> buildEntitlement(productType, ProductState.STATE_CANCELED, oneYearExpiry)
        }
    }

    /**
     * Consumption runs on the IO dispatcher, and the entitlement is reported as purchased once the
     * call returns.
     */
    private suspend fun consumePurchase(
        purchase: Purchase,
        productType: ProductType
    ): ProductSpecifications {
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }

        return buildEntitlement(productType, ProductState.STATE_PURCHASED, oneYearExpiry)
    }

/**
 * Reports a connection error at once, then retries through the backoff.
 */
override fun onBillingServiceDisconnected() {
    emitStates(listOf(buildEntitlement(ProductType.All, ProductState.STATE_MARKET_CONNECTION_ERROR)))
    scheduleReconnect()
}

override fun onBillingSetupFinished(billingResult: BillingResult) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        // A successful setup resets the backoff so the next disconnect starts again from one
        // second.
        retryDelayMillis = 1_000L
        scope.launch {

            // The two queries run one after the other inside the same coroutine, and either may
            // return null, which leaves the map unchanged for that type.
            val specificationsSubs =
                queryProductDetails(subscriptions, BillingClient.ProductType.SUBS)
            val specificationsInapp =
                queryProductDetails(consumableProducts, BillingClient.ProductType.INAPP)
            specificationsSubs?.let { detailsList ->
                if (detailsList.isNotEmpty()) {
                    detailsList.forEach { detail ->

                        val key = when (detail.productId) {

                            "subscription_for_a_month" -> TrialProductIdType
                            "subscription_for_a_year" -> MonthlyProductIdType
                            else -> null
                        }
                        key?.let {
                            productDetailsMap[key] = detail
                        }
                    }
                }

            }
            specificationsInapp?.let { detailsList ->
                if (detailsList.isNotEmpty()) {
                    // Every in-app product is stored under PlainProductIdType, so with several
                    // results the last one in the list is the one kept.
                    detailsList.forEach { detail ->
                        productDetailsMap[PlainProductIdType] = detail
                    }
                }

            }

            // Purchases are refreshed only after details are stored, so entitlement states follow
            // a loaded map.
            refreshPurchases()
        }
    } else {
        emitStates(listOf(buildEntitlement(ProductType.All, ProductState.STATE_MARKET_CONNECTION_ERROR)))
        scheduleReconnect()
    }
}

override fun onPurchasesUpdated(
    billingResult: BillingResult,
    purchases: MutableList<Purchase>?
) {
    when (billingResult.responseCode) {
        BillingClient.BillingResponseCode.OK -> {
            scope.launch {
                if (!purchases.isNullOrEmpty()) {
                    // If any product of any purchase in the batch is listed in consumableProducts,
                    // the whole batch is handled as CONSUMABLE; otherwise it is handled as
                    // SUBSCRIPTION.
                    val isConsumable = purchases.any { purchase ->
                        purchase.products.any { sku ->
                            consumableProducts.contains(
                                sku
                            )
                        }
                    }
                    handlePurchases(
                        purchases,
                        if (isConsumable) ProductType.CONSUMABLE else ProductType.SUBSCRIPTION
                    )
                }
            }
        }

        // A cancelled or already-owned result emits nothing, so the last published state stays in
        // place.
        BillingClient.BillingResponseCode.USER_CANCELED,
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
        }

        else -> {
            // Any other failure marks both consumable and subscription entitlements as errors.
            val specifications = listOf(
                buildEntitlement(ProductType.CONSUMABLE, ProductState.STATE_ERROR),
                buildEntitlement(ProductType.SUBSCRIPTION, ProductState.STATE_ERROR)
            )
            emitStates(specifications)
        }
    }
}

override fun launchPurchase(activity: Activity, productId: String) {
    // Matching is by substring and checked in order, so an id containing subscription_for_a_month
    // maps to TrialProductIdType even if it also contains the yearly text; ids matching neither go
    // to YearlyProductIdType.
    launchPurchaseFlow(
        activity, when {
            productId.contains("subscription_for_a_month") -> TrialProductIdType
            productId.contains("subscription_for_a_year") -> MonthlyProductIdType
            else -> YearlyProductIdType
        }
    )
}

/**
 * Runs the same two queries as setup and emits their results on the shared flows.
 */
override suspend fun restorePurchases() {
    refreshPurchases()
}

override fun launchPurchaseByType(activity: Activity, productIdType: ProductIdType) {

    launchPurchaseFlow(activity, productIdType)

}

/**
 * Returns without a flow when no details are stored for the key or the product has no subscription
 * offer; otherwise it uses the first offer's token.
 */
private fun launchPurchaseFlow(activity: Activity, productIdType: ProductIdType) {
    val productDetails = productDetailsMap[productIdType] ?: return
    val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
    val productDetailsParamsList =
        listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                .setOfferToken(offerToken).build()
        )
    val billingFlowParams =
        BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
            .build()
    billingClient.launchBillingFlow(activity, billingFlowParams)
}

/**
 * Returns null for an empty id list or a non-OK response, so callers skip the map update; an OK
 * response returns the library's list as is.
 */
private suspend fun queryProductDetails(
    productIds: List<String>,
    type: String
): List<ProductDetails>? {
    val productList = productIds.map { id ->
        QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type)
            .build()
    }
    if (productList.isEmpty()) return null
    val paramsBuilder = QueryProductDetailsParams.newBuilder().setProductList(productList)
    // Only the request is built and run on the IO dispatcher; the result is read after returning
    // to the caller's context.
    val productDetailsResult = withContext(Dispatchers.IO) {
        val params = paramsBuilder.build()
        billingClient.queryProductDetails(params)
    }
    val billingResult = productDetailsResult.billingResult
    val productDetailsList = productDetailsResult.productDetailsList
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        billingResult.debugMessage
        return null
    } else {
        return productDetailsList
    }
}

companion object {
    private const val TAG = "GoogleBillingDataSource"
    /**
     * Held in the companion object, so every instance shares one main-looper handler for
     * reconnects.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
}
}
