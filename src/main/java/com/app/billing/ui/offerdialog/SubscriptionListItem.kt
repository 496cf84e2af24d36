package com.app.billing.ui.offerdialog

/**
 * One row of the subscription list: the text that describes one benefit.
 */
data class SubscriptionListItem(
    val description: String,
)
