/*
 * Wraps SubscriptionPrefs for one Context. It builds a ProductSpecifications from the stored type,
 * state, source and expiry, and it saves one back. Each property reads storage again on every
 * access and caches nothing.
 */
package app.billing

import android.content.Context
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType

internal class SubscriptionPrefs2(
    private val context: Context,
) {

    val productSpecifications: ProductSpecifications
        get() {
            // The stored integers are enum ordinals. values()[i] throws
            // ArrayIndexOutOfBoundsException when a stored number falls outside the range of its
            // enum.
            return ProductSpecifications(
                productType = ProductType.values()[SubscriptionPrefs.getSubscriptionType(context)],
                productState = ProductState.values()[storedState],
                productSource = ProductSource.values()[storedCategory],
                productExpiredTime = storedLong,
            )
        }

    fun saveProductSpecifications(productSpecifications: ProductSpecifications) =
        SubscriptionPrefs.saveSubscription(context, productSpecifications)

    val storedLong: Long
        get() {
            return SubscriptionPrefs.getSubscriptionExpirationTime(context)
        }

    val storedCategory: Int
        get() {
            return SubscriptionPrefs.getSubscriptionSource(context)
        }

    val storedState: Int
        get() {
            return SubscriptionPrefs.getSubscriptionState(context)
        }
}
