/*
 * Contract for a no-purchase screen: a lifecycle, a host activity, and a setter that takes a
 * nullable list of product infos.
 */
package com.app.billing.ui.no_purchase

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.billing2.ProductInfo

interface INoPurchaseScreenFragment : LifecycleOwner {
    val hostActivity: Activity?

    fun setProductInfo(productInfos: List<ProductInfo?>?)
}
