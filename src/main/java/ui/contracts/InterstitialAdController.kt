/*
 * Refreshable controller that checks and shows an interstitial, with an optional listener
 * defaulting to null, and attaches ActivityAdsView.
 */
package ui.contracts

import ads.InterstitialAd

interface InterstitialAdController : Refreshable {
    fun checkAndShowInterstitial(listener: InterstitialAd.AdEventListener? = null)
    fun attachView2(view: ActivityAdsView)
    fun detachView2(view: ActivityAdsView)
}
