/*
 * Checks a ProductSpecifications against its state and source.
 */
package app.billing2

fun ProductSpecifications.isPurchasedOrCanceled() = productState == ProductState.STATE_PURCHASED || productState == ProductState.STATE_CANCELED

/**
 * A rewarded product counts as active when it is canceled as well as when it is purchased.
 */
fun ProductSpecifications.isActiveRewarded() = isPurchasedOrCanceled() && productSource == ProductSource.PRODUCT_SOURCE_REWARDED
