/*
 * Screen contract whose activity hosts the purchase flow and receives subscription lists.
 */
package app.purchase.bridge

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import subscription.SubscriptionData

interface SubscriptionView : LifecycleOwner {

    val activity: Activity

    fun showSubscriptions(subscriptionData: List<SubscriptionData>)
}
