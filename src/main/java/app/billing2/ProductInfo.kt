package app.billing2

/**
 * Only productId and formattedPrice are required; every other field may be null.
 */
data class ProductInfo constructor (
    val productId: String,
    val formattedPrice: String,
    val priceAmountMicros: Long?,
    val productTrial: String?,
    val productPeriod: String?,
    val freeTrialPeriod: String?,
    val priceCurrencyCode: String?
)
