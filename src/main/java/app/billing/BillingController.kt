/*
 * Declares the billing surface that callers use: shared streams of purchases and specifications, a
 * stream of product details keyed by ProductIdType, and calls that start a purchase or restore
 * purchases.
 */
package app.billing

import android.app.Activity
import app.billing2.ProductInfo
import app.billing2.ProductSpecifications
import app.billing2.PurchaseInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface BillingController {

    val purchases: SharedFlow<List<PurchaseInfo>>

    val productDetails: Flow<Map<ProductIdType, ProductInfo>>

    val specifications: SharedFlow<List<ProductSpecifications>>

    fun launchPurchase(activity: Activity, productId: String)

    fun launchPurchaseByType(activity: Activity, productIdType: ProductIdType)

    suspend fun restorePurchases()

}
