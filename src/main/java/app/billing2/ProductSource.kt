/*
 * Lists where a product comes from, including rewarded and all-sources values.
 */
package app.billing2

enum class ProductSource {
  PRODUCT_SOURCE_GOOGLE, PRODUCT_SOURCE_SOLNOTO, PRODUCT_SOURCE_HUAWEI, PRODUCT_SOURCE_ALL, PRODUCT_SOURCE_REWARDED
}
