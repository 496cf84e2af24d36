package app.billing.view

import androidx.lifecycle.v_2

/**
 * Declares no members of its own; all come from v_2.
 */
interface BillingView : v_2
