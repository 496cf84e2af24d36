package b4

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.domain.interactors.BillingStatusChecker
import com.p74.player.R
import m3.SubscriptionNavigator
import n7.StartDialogItem

/**
 * Offers premium to a user without a subscription, at most once a day; agreeing opens the
 * subscription screen. Nothing is offered while billing is not set up.
 */
class BillingStartDialogItem(
    private val billingInteractor: BillingStatusChecker?,
    private val subscriptionInteractor: SubscriptionOfferInteractor
) : StartDialogItem {

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        val billing = billingInteractor ?: return null
        if (billing.isBillingAvailable() || !subscriptionInteractor.canOffer(currentTimestampInMills)) {
            return null
        }
        subscriptionInteractor.markOffered(currentTimestampInMills)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.start_premium_offer_title)
            .setMessage(R.string.start_premium_offer_message)
            .setPositiveButton(R.string.start_premium_offer_open) { _, _ ->
                SubscriptionNavigator.openSubscription(activity)
            }
            .setNegativeButton(R.string.new_version_later, null)
            .create()
    }
}
