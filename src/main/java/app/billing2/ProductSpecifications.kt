/*
 * Groups a product's type, state and source, with expiry time defaulting to zero.
 */
package app.billing2

data class ProductSpecifications constructor (
    val productType: ProductType,
    val productState: ProductState,
    val productSource: ProductSource,
    val productExpiredTime: Long = 0
)
