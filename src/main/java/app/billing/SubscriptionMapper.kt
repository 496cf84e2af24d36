/*
 * Converts Play Billing objects and server subscription records into the app's ProductInfo and
 * PurchaseInfo models. Product details are flattened from the first pricing phase of each offer
 * and keep their ProductIdType key. Store purchases and server records both become PurchaseInfo,
 * so callers can handle either source the same way.
 */
package app.billing

import app.billing2.LatestExpirationSubscription
import app.billing2.ProductInfo
import app.billing2.ProductType
import app.billing2.PurchaseInfo
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

object SubscriptionMapper {

    fun mapProductDetails(productDetailsMap: Map<ProductIdType, ProductDetails>): Map<ProductIdType, ProductInfo> {
        // mapNotNull drops every entry whose lambda returns null, and toMap then rebuilds the map
        // under the original keys.
        return productDetailsMap.mapNotNull { (ref, p) ->
            val id = p.productId
            var trialPrice: String? = null
            var subscriptionPeriod: String? = null
            var trialSubscriptionPeriod: String? = null
            var price: String? = null
            var priceAmountMicros: Long? = null
            var priceCurrencyCode: String? = null

            // All offers are scanned. If there are several non-trial offers, the last one wins
            // because each overwrites the same variables.
            p.subscriptionOfferDetails?.forEach { item ->
                if (item.offerId == "freetrial") {
                    // first() throws NoSuchElementException when an offer has no pricing phases.
                    trialPrice = item.pricingPhases.pricingPhaseList.first().formattedPrice
                    trialSubscriptionPeriod =
                        item.pricingPhases.pricingPhaseList.first().billingPeriod
                } else {
                    price = item.pricingPhases.pricingPhaseList.first().formattedPrice
                    subscriptionPeriod = item.pricingPhases.pricingPhaseList.first().billingPeriod
                    priceAmountMicros = item.pricingPhases.pricingPhaseList.first().priceAmountMicros
                }
                // The currency comes from whichever offer is visited last, whether or not it is
                // the trial.
                priceCurrencyCode = item.pricingPhases.pricingPhaseList.first().priceCurrencyCode
            }

            // Products without a regular (non-trial) price are skipped
            price?.let { ref to ProductInfo(id, it, priceAmountMicros, trialPrice, subscriptionPeriod, trialSubscriptionPeriod, priceCurrencyCode) }
        }.toMap()
    }

    fun toPurchaseInfo(purchase: Purchase, productType: ProductType): PurchaseInfo {
        // Only the first product id of the purchase is kept, and orderId becomes an empty string
        // when the store supplies none.
        return PurchaseInfo(
            productType = productType,
            productId = purchase.products.first(),
            isAutoRenewing = purchase.isAutoRenewing,
            purchaseFrom = 1, // Все покупки считаем состоянием PURCHASED (1)
            purchaseToken = purchase.purchaseToken,
            packageName = purchase.getPackageName(),
            orderId = purchase.orderId ?: ""
        )
    }

    /**
     * The server record has no token or package name, so both are left empty. appId becomes the
     * product id and purchasedFrom becomes purchaseFrom.
     */
    fun fromSubscription(sub: LatestExpirationSubscription): PurchaseInfo {
        return PurchaseInfo(
            productType = ProductType.SUBSCRIPTION,
            isAutoRenewing = sub.autoRenewing,
            productId = sub.appId,
            purchaseFrom = sub.purchasedFrom,
            purchaseToken = "",
            packageName = "",
            orderId = sub.id
        )
    }
}
