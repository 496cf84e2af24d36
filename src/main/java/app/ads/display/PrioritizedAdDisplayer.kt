/*
 * Shows interstitial ads from a prioritized source and falls back down the priority order on each
 * dismissal. show takes the first entry of a fresh iterator and wraps the caller's listener. The
 * wrapper destroys each dismissed ad and shows the next entry. The caller hears onDismissed only
 * once the iterator is exhausted.
 */
package app.ads.display

import android.app.Activity
import ads.InterstitialAd
import activity.permission.PermissionRequester
import app.ads.config.AdPrioritizer
import ui.contracts.AdvertisementListener

internal class PrioritizedAdDisplayer(private val adPrioritizer: AdPrioritizer<PermissionRequester>) :
    AdDisplayer {

    /**
     * Shared between show and the dismissal listener, so each fallback continues from where the
     * previous ad left off.
     */
    private var adIterator: Iterator<PermissionRequester>? = null
    /**
     * The ad on screen or last shown; destroy acts on this one only.
     */
    private var currentAd: PermissionRequester? = null

    /**
     * Takes a fresh iterator on every call, so each show starts at the top priority. An empty
     * iterator clears currentAd.
     */
    private fun advanceAdIterator() {
        adIterator = adPrioritizer.prioritizedIterator().also {
            currentAd = if (it.hasNext()) it.next() else null
        }
    }

    override fun show(activity: Activity, listener: AdvertisementListener<InterstitialAd>) {
        advanceAdIterator()
        // With no entry available, the elvis branch reports onDismissed to the caller at once.
        currentAd?.let { currentAd ->
            currentAd.setPermission(true)
            currentAd.show(activity, object : AdvertisementListener<InterstitialAd> {
                override fun onAdvertisement(advertisement: InterstitialAd) {
                    listener.onAdvertisement(advertisement)
                }

                override fun onDismissed() {
                    this@PrioritizedAdDisplayer.currentAd?.destroy()
                    // Fall back to the next prioritized ad, if there is one
                    adIterator?.let { iterator ->
                        if (iterator.hasNext()) {
                            this@PrioritizedAdDisplayer.currentAd = iterator.next()
                            // Passes this same listener on, so the next dismissal repeats the
                            // fallback. Three entries give three shows before the caller hears
                            // onDismissed.
                            this@PrioritizedAdDisplayer.currentAd?.show(activity, this)
                            return
                        }
                    }
                    listener.onDismissed()
                }
            })
        } ?: listener.onDismissed()
    }

    override fun destroy() {
        currentAd?.destroy()
    }

}
