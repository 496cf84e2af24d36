/*
 * Screen states a billing view can show, tied to a lifecycle so it can observe data.
 */
package billing.presenter

import androidx.lifecycle.LifecycleOwner
import app.ui.tracklist.MvpView

interface BillingView : MvpView, LifecycleOwner {
    fun showCanceled()
    fun showPurchased()
    fun showError()
    fun showRussiaBlock()
    fun showNoProducts()
    fun showProducts()
    fun showNoNetwork()
}
