package app.billing2

/**
 * Only productId and productPrice are required; every other field may be null.
 */
data class ProductInfo constructor (
    val productId: String,
    val productPrice: String,
    val productPriceAmountMicros: Long?,
    val productTrial: String?,
    val productPeriod: String?,
    val productTrialPeriod: String?,
    val productCurrencyCode: String?
)
