/*
 * Decides whether the expiring-subscription dialog should appear when an activity asks for one.
 * provideDialog returns a new ExpiringSubscriptionDialog only when shouldShowDialog passes, and
 * null otherwise. The specifications come from the supplied function on every call.
 */
package app.subscription.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.isPurchasedOrCanceled
import app.core.AppPreferences
import app.dialog.DialogProvider
import java.util.concurrent.TimeUnit

class ExpiringSubscriptionDialogProvider(
    private val getProductSpecifications: () -> ProductSpecifications?
): DialogProvider {

    /**
     * True only for a purchased or canceled, non-rewarded product whose stored expiration time has
     * passed and whose dialog was last acknowledged more than 12 hours ago. Acknowledged 11 hours
     * ago gives false, and 13 hours ago gives true. Missing specifications give false.
     */
    private fun shouldShowDialog(context: Context): Boolean {
        val productSpecifications = getProductSpecifications() ?: return false
        return productSpecifications.isPurchasedOrCanceled() &&
                (productSpecifications.productSource != ProductSource.PRODUCT_SOURCE_REWARDED
                            && System.currentTimeMillis().let { currentTimeMillis ->
                                AppPreferences.getSubscriptionExpirationTime(context) < currentTimeMillis
                                    && AppPreferences.getDialogSubscriptionExpirationShowTime(context) <
                                        currentTimeMillis - TimeUnit.HOURS.toMillis(12)
                            })
    }

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        return if (shouldShowDialog(activity)) ExpiringSubscriptionDialog(activity) else null
    }

    companion object
}
