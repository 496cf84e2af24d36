/*
 * Holds a purchased product's id and optional purchase time.
 */
package com.app.model

data class PurchaseInaap(
    val productId: String,
    val purchaseTime: Long? = null,
)
