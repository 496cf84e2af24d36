/*
 * Adds attach and detach notifications for ActivityAdsView on top of ViewAttachable's pair.
 */
package ui.contracts

interface AdsListenerContract : ViewAttachable {
    fun onViewAttached(view: ActivityAdsView)
    fun onViewDetached(view: ActivityAdsView)
}
