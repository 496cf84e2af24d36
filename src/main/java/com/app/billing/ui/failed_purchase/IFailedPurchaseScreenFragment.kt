/*
 * Marks a failed-purchase screen as a view that provides a lifecycle and nothing else.
 */
package com.app.billing.ui.failed_purchase

import androidx.lifecycle.LifecycleOwner

interface IFailedPurchaseScreenFragment : LifecycleOwner
