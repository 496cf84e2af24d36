/*
 * Bundles the ad source and spacing settings the advertisement adapter reads.
 */
package app.adapters

import app.settings3.RetryPolicy
import ui.contracts.BillingSource

data class AdvertisingAdapterDependencies(
    val adPresenter: BillingSource,
    val adAdapterPreferences: RetryPolicy
)
