/*
 * Declares the lower-level billing contract: flows of purchases, active purchases, product details
 * and specifications, suspend calls that consume or acknowledge a purchase, and a processing flag
 * exposed as an ObservableBoolean.
 */
package app.billing

import android.app.Activity
import androidx.databinding.ObservableBoolean
import app.billing2.ProductInfo
import app.billing2.ProductSpecifications
import app.billing2.PurchaseInfo
import kotlinx.coroutines.flow.Flow

interface BillingManager {

    val processingState: ObservableBoolean
    val isSubscribed: Boolean

    val purchasesFlow: Flow<List<PurchaseInfo>>

    val activePurchasesFlow: Flow<List<PurchaseInfo>>

    val productDetailsFlow: Flow<Map<ProductIdType, ProductInfo>>

    /**
     * Unlike BillingController.specifications, each emission here is a single
     * ProductSpecifications rather than a list.
     */
    val specificationsFlow: Flow<ProductSpecifications>

    suspend fun consumePurchase(purchaseInfo: PurchaseInfo)

    suspend fun acknowledgePurchase(purchaseInfo: PurchaseInfo)


    fun refresh()

    fun setProcessing(processing: Boolean)

    fun launchPurchaseFlow(activity: Activity, productId: String)

    fun launchPurchaseFlowByType(activity: Activity, productIdType: ProductIdType)

    /**
     * The subscription state of the user, a new value on each change.
     */
    fun getProductSpecifications(): Flow<ProductSpecifications> = specificationsFlow
}
