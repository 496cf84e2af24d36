/*
 * Defines what a canceled-purchase screen exposes: a lifecycle and its host activity.
 */
package com.app.billing.ui.canceled_purchase

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

interface ICanceledPurchaseScreenFragment : LifecycleOwner {
    val hostActivity: Activity?
}
