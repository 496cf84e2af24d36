package app.billing

/**
 * Key of a product kind (trial, monthly, yearly, plain) in the product-detail maps.
 */
interface ProductIdType
