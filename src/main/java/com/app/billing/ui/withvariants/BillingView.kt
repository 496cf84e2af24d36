/*
 * Declares the contract a billing screen fulfils: it exposes its activity and lifecycle, and the
 * caller can switch it to any of several purchase-outcome screens.
 */
package com.app.billing.ui.withvariants

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.app.ui.BaseView

interface BillingContract {
    interface BillingView : BaseView, LifecycleOwner {
        val activity: Activity?

        fun openCanceledPurchaseScreen()

        fun openFailedRegionPurchaseScreen()

        fun openFailedInternetConnectionScreen()

        fun openFailedPurchaseScreen()

        fun openNoPurchasedScreen()

        fun openNoPurchaseVariantScreen()

        fun openPurchasedScreen()
    }
}
