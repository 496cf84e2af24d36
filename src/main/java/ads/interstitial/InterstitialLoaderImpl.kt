/*
 * Loads one interstitial at a time through the ad displayer and keeps it until reset or destroy. A
 * three-value state guards load: only EMPTY starts a request, so further load calls while LOADING
 * or LOADED do nothing. The listener moves to LOADED with the ad on delivery, and back to EMPTY
 * with no ad on dismissal.
 */
package ads.interstitial

import android.app.Activity
import ads.InterstitialAd
import app.ads.display.AdDisplayer
import ui.contracts.AdvertisementListener

internal class InterstitialLoaderImpl(
    interstitialRepository: AdDisplayer
) :
    InterstitialLoader {

    private enum class State {
        // Currently loading an ad
        LOADING,
        // Ad loaded
        LOADED,

        EMPTY,
    }

    private val repository: AdDisplayer = interstitialRepository
    private var state: State
    override var interstitial: InterstitialAd? = null
        private set
    private val callback: AdvertisementListener<InterstitialAd> = object : AdvertisementListener<InterstitialAd> {

        // A dismissal is treated as a failed load, which frees the loader to request again.
        override fun onDismissed() {
            onLoadFailed()
        }

        override fun onAdvertisement(advertisement: InterstitialAd) {
            this@InterstitialLoaderImpl.onAdvertisement(advertisement)
        }
    }

    init {
        state = State.EMPTY
    }

    private fun onLoadFailed() {
        clearAd()
    }

    private fun onAdvertisement(advertisement: InterstitialAd) {
        state = State.LOADED
        interstitial = advertisement
    }

    private fun clearAd() {
        state = State.EMPTY
        interstitial = null
    }

    override fun load(activity: Activity) {
        // Identity comparison is enough here because enum constants are singletons.
        if (state === State.EMPTY) {
            state = State.LOADING
            repository.show(activity, callback)
        }
    }

    override fun destroy() {
        clearAd()
        repository.destroy()
    }

    override fun reset() {
        clearAd()
    }
}
