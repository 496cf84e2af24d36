/*
 * Carries one purchase's type, product, renewal flag, origin code, token, package and order
 * identifiers.
 */
package app.billing2

data class PurchaseInfo constructor(
    val productType: ProductType,
    val productId: String,
    val isAutoRenewing: Boolean,
    val purchaseFrom: Int,
    val purchaseToken: String,
    val packageName: String,
    val orderId: String
)
