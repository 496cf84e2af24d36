package app.billing.view

import androidx.lifecycle.LifecycleOwner

/**
 * Declares no members of its own; all come from LifecycleOwner.
 */
interface BillingView : LifecycleOwner
