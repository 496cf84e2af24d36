/*
 * Attach and detach an ActivityAdsView; both AdsListenerContract and BillingSource extend this
 * pair.
 */
package ui.contracts

interface ViewAttachable {
    fun attachView(view: ActivityAdsView)
    fun detachView(view: ActivityAdsView)
}
