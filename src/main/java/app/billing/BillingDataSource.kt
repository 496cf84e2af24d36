/*
 * Keeps a subscription product state and purchase list in step with a server. refreshProductState
 * fetches the latest expiring subscription, maps it to one ProductSpecifications entry plus zero
 * or one PurchaseInfo, and publishes both to replaying shared flows.
 * verifyAndSendMarketSubscription pushes a store purchase token unless the server already holds a
 * matching record. cancelSubscription and resumeSubscription change auto-renewal on the server and
 * then re-run refreshProductState. Server calls run on Dispatchers.IO, and their exceptions,
 * including token failures, are caught and then logged or wrapped.
 */
package app.billing

import android.util.Log
import auth.AuthSession
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import app.result.PagedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Holds no state besides the two flows; each server call reads a fresh access token from token.
 */
class BillingDataSource(
    private val api: SubscriptionApi,
    private val token: AuthSession,
) {

    companion object {
        private const val TAG = "SolnotoBillingDataSource"
    }

    /**
     * Server values are compared against each entry's ordinal (0 for UNKNOWN through 8 for
     * APPODEAL), not against the id argument, which is neither stored nor read.
     */
    enum class StoreSource constructor(id: Int, sourceName: String) {
        UNKNOWN(-1, "unknown"),
        ANDROID(0, "android"),
        IOS(1, "ios"),
        YANDEX(2, "yandex"),
        BONUS(3, "bonus"),
        PROMO(4, "promo"),
        HUAWEI(5, "huawei"),
        MEGAFON(6, "megafon"),
        APPODEAL(7, "appodeal")
    }

    /**
     * replay = 1 lets a late collector receive the last published product list; with DROP_OLDEST,
     * tryEmit in publishStates always succeeds without suspending.
     */
    private val mProductStateFlow = MutableSharedFlow<List<ProductSpecifications>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val productFlow: SharedFlow<List<ProductSpecifications>> =
        mProductStateFlow.asSharedFlow()

    /**
     * Uses the same buffering as the product flow and holds the last published purchase list.
     */
    private val mPurchaseStateFlow = MutableSharedFlow<List<PurchaseInfo>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val purchaseFlow: SharedFlow<List<PurchaseInfo>> =
        mPurchaseStateFlow.asSharedFlow()


    /**
     * Both lists are built fresh on each call, and every path emits them together, with exactly
     * one product entry.
     */
    suspend fun refreshProductState() {
        val productInfoList: MutableList<ProductSpecifications> = ArrayList()
        val purchaseInfoList: MutableList<PurchaseInfo> = ArrayList()
        // When the fetch failed, error holds the caught exception and expirationSubscription is
        // null.
        val (expirationSubscription, _, error) = fetchSubscription()
        val latestExpiration = expirationSubscription?.latestExpirationSubscription

        val purchasedFrom =
            if (latestExpiration != null) latestExpiration.purchasedFrom else StoreSource.UNKNOWN.ordinal

        // 401 and 404 both publish UNPURCHASED with an empty purchase list and return early. Any
        // other error leaves latestExpiration null and so falls through to a market connection
        // error.
        if (error is HttpException) {
            if (error.code() == 401) {
                productInfoList.add(createSubscriptionProduct(ProductState.STATE_UNPURCHASED, -1, 0))
                publishStates(productInfoList, purchaseInfoList)
                return
            } else if (error.code() == 404) {
                productInfoList.add(createSubscriptionProduct(ProductState.STATE_UNPURCHASED, -1, 0))
                publishStates(productInfoList, purchaseInfoList)
                return
            }
        }

        // A successful response with no latest subscription is reported the same way as a failed
        // fetch.
        if (latestExpiration == null) {
            productInfoList.add(createSubscriptionProduct(ProductState.STATE_MARKET_CONNECTION_ERROR, -1, 0))
        } else if (latestExpiration.purchasedFrom == StoreSource.ANDROID.ordinal) {
            productInfoList.add(createSubscriptionProduct(ProductState.STATE_UNPURCHASED, -1, 0))
        } else if (latestExpiration.autoRenewing) {
            productInfoList.add(createSubscriptionProduct(
                ProductState.STATE_PURCHASED,
                purchasedFrom,
                latestExpiration.expireTimeInMillis
            ))
            purchaseInfoList.add(SubscriptionMapper
                .fromSubscription(latestExpiration))
        } else {
            productInfoList.add(createSubscriptionProduct(
                ProductState.STATE_CANCELED,
                purchasedFrom,
                latestExpiration
                    .expireTimeInMillis
            ))
            purchaseInfoList.add(SubscriptionMapper
                .fromSubscription(latestExpiration))
        }
        publishStates(productInfoList, purchaseInfoList)
    }

    /**
     * The push is skipped only when the fetch succeeded and the latest record is from one of the
     * two store sources checked below with the same auto-renewing flag. A failed fetch, a null
     * record, another source or a changed flag all lead to sendSubscription.
     */
    suspend fun verifyAndSendMarketSubscription(purchaseInfo: PurchaseInfo) {
        val (expirationSubscription) = fetchSubscription()
        if (expirationSubscription != null) {
            val subscription = expirationSubscription.latestExpirationSubscription
            val isGoogleActive =
                subscription != null && subscription.purchasedFrom == StoreSource.ANDROID.ordinal
            val isHuaweiActive =
                subscription != null && subscription.purchasedFrom == StoreSource.HUAWEI.ordinal
            // The server already knows this store subscription with the same renewal state
            if ((isGoogleActive || isHuaweiActive) && subscription!!.autoRenewing == purchaseInfo.isAutoRenewing) {
                return
            }
        }
        sendSubscription(purchaseInfo)
    }

    /**
     * A failed server call is only logged. refreshProductState still runs afterwards, so the
     * published state reflects whatever the server now reports.
     */
    suspend fun cancelSubscription(purchaseInfo: PurchaseInfo) {
        withContext((Dispatchers.IO)) {
            try {
                api.updateAutoRenewing(
                    AutorenewingSubscription(purchaseInfo.orderId, false),
                    token.getToken().accessToken
                )
            } catch (e: Exception) {
                Log.d(TAG, "Failed to send subscription to server", e)
            }
        }
        refreshProductState()
    }

    /**
     * Mirrors cancelSubscription, but sends autoRenewing as true.
     */
    suspend fun resumeSubscription(purchaseInfo: PurchaseInfo) {
        withContext((Dispatchers.IO)) {
            try {
                api.updateAutoRenewing(
                    AutorenewingSubscription(purchaseInfo.orderId, true),
                    token.getToken().accessToken
                )
            } catch (e: Exception) {
                Log.d(TAG, "Failed to send subscription to server", e)
            }
        }
        refreshProductState()
    }

    /**
     * Publishes nothing itself, so verifyAndSendMarketSubscription leaves the flows unchanged.
     */
    private suspend fun sendSubscription(purchaseInfo: PurchaseInfo) {
        withContext((Dispatchers.IO)) {
            try {
                api.pushToken(
                    MarketSubscriptionDto(
                        purchaseInfo.purchaseToken,
                        purchaseInfo.productId,
                        purchaseInfo.packageName
                    ), token.getToken().accessToken
                )
            } catch (e: Exception) {
                Log.d(TAG, "Failed to send subscription to server", e)
            }
        }
    }

    /**
     * Wraps both success and failure in PagedResult, so callers branch on the error component
     * instead of catching. The exception is kept as the third component for HTTP code checks.
     */
    private suspend fun fetchSubscription(): PagedResult<SubscriptionInfo> {
        return withContext(Dispatchers.IO) {
            try {
                val expirationSubscription = api.getSubscription(token.getToken().accessToken)
                PagedResult<SubscriptionInfo>(expirationSubscription)
            } catch (e: Exception) {
                PagedResult<SubscriptionInfo>(
                    null, e.message,
                    e
                )
            }
        }
    }

    private fun publishStates(
        productInfoList: MutableList<ProductSpecifications>,
        purchaseInfoList: MutableList<PurchaseInfo>
    ) {
        mProductStateFlow.tryEmit(productInfoList)
        mPurchaseStateFlow.tryEmit(purchaseInfoList)
    }

    /**
     * Only APPODEAL maps to the rewarded source. Everything else, including the -1 passed for
     * unknown, maps to PRODUCT_SOURCE_SOLNOTO.
     */
    private fun createSubscriptionProduct(
        state: ProductState,
        purchasedFrom: Int,
        expirationMillis: Long
    ): ProductSpecifications {
        return ProductSpecifications(ProductType.SUBSCRIPTION,
            state,
            if (purchasedFrom == StoreSource.APPODEAL.ordinal) ProductSource.PRODUCT_SOURCE_REWARDED else ProductSource.PRODUCT_SOURCE_SOLNOTO,
            expirationMillis)
    }


}
