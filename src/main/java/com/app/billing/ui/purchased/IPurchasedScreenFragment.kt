/*
 * Defines what a purchased screen exposes: a lifecycle and its host activity.
 */
package com.app.billing.ui.purchased

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

interface IPurchasedScreenFragment : LifecycleOwner {
    val hostActivity: Activity?
}
