package w3

import app.dialog.DialogProvider
import app.billing2.ProductSpecifications
import app.subscription.ui.ExpiringSubscriptionDialogProvider
import n7.StartDialogItem

/**
 * The expiring-subscription dialog as a start dialog, over the latest product specifications.
 */
class ProductSpecificationsDialogItem(
    getProductSpecifications: () -> ProductSpecifications?
) : StartDialogItem, DialogProvider by ExpiringSubscriptionDialogProvider(getProductSpecifications)
