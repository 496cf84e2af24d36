/*
 * Exposes an event-driven ad manager through AdPlayer by mirroring its playback and request events
 * into a PlaybackState. Callers register listeners with loadAd or showAd, and playIfReady starts
 * playback only in READY; otherwise it feeds a FAILED event through G. Ending events set
 * NOT_LOADED, notify every registered listener, then drop all listeners and detach the view, so
 * listeners from one run do not hear the next.
 */
package app.ads2

import adview.InstreamaticAdView
import android.app.Activity
import android.content.Context
import app.ads3.AdPlayer
import app.ads3.AdPlayer.PlaybackState
import com.pelrorio.fenvelia.FenveliaRequest
import com.pelrorio.fenvelia.a_2
import com.pelrorio.fenvelia.d_2
import sq.b_2
import sq.k_2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Adapts the Pelrorio manager to AdPlayer, keeping state from the manager's events.
 */
class PelrorioAdManager(context: Context, private val requestBuilder: FenveliaRequest.b_2):
    b_2.b_3, k_2.b_2, AdPlayer {
    /**
     * Runs during construction, before listeners and state are initialized, since Kotlin
     * initializes properties in declaration order.
     */
    private val manager: d_2 = a_2(context, requestBuilder.q()).apply {
        H().a(b_2.d, this@PelrorioAdManager)
        H().a(k_2.h, this@PelrorioAdManager)
    }

    /**
     * Copy-on-write iteration uses a snapshot, so a listener calling loadAd during notification
     * does not disturb the loop.
     */
    private val listeners: MutableList<AdPlayer.AdPlayerListener> = CopyOnWriteArrayList()
    private var fenveliaView: InstreamaticAdView? = null
    /**
     * PREPARE sets LOADING_AD, READY sets READY, STARTED and ALMOST_COMPLETE set PLAYING_AD, and
     * ending events set NOT_LOADED; stop and playIfReady also write it.
     */
    private var state: PlaybackState = PlaybackState.NOT_LOADED

    private fun attachFenveliaView(fenveliaView: InstreamaticAdView) {
        this.fenveliaView = fenveliaView
        manager.k(fenveliaView)
    }

    private fun startPlayback() {
        manager.g()
        manager.play()
    }

    /**
     * Leaves fenveliaView null whether or not a view was attached.
     */
    private fun removeFenveliaView() {
        fenveliaView?.let { manager.h(it) }
        fenveliaView = null
    }

    private fun resetAds() {
        removeFenveliaView()
        listeners.clear()
    }

    private fun requestAd() {
        manager.e(requestBuilder, true)
    }

    private fun isLoadingAd(): Boolean = state == PlaybackState.LOADING_AD

    /**
     * Only REQUEST_VERIFICATION_FAILED acts, by requesting again and marking NOT_LOADED; every
     * other kind, and a null event, is ignored.
     */
    override fun A(requestEvent: k_2?) {
        when(requestEvent?.b()) {
            k_2.c_2.LOAD -> {
            }
            k_2.c_2.SUCCESS -> {
            }
            k_2.c_2.REQUEST_VERIFICATION_FAILED -> {
                // Re-applies the request and starts over
                requestAd()
                state = PlaybackState.NOT_LOADED
            }
            k_2.c_2.FAILED -> {
            }
            k_2.c_2.NONE -> {

            }
            null -> {}
        }
    }

    override fun G(fenveliaEvent: b_2) {
        when(fenveliaEvent.b()) {
            b_2.c_2.PREPARE -> {
                state = PlaybackState.LOADING_AD
            }
            b_2.c_2.READY -> {
                state = PlaybackState.READY
            }

            b_2.c_2.STARTED -> {
                state = PlaybackState.PLAYING_AD
                listeners.forEach { it.onAdPaused() }
            }

            b_2.c_2.ALMOST_COMPLETE -> {
                state = PlaybackState.PLAYING_AD
            }
            // Listeners are notified before resetAds clears them, or they would be dropped
            // unheard.
            b_2.c_2.COMPLETED,
            b_2.c_2.SKIPPED -> {
                state = PlaybackState.NOT_LOADED
                listeners.forEach { it.onAdStarted() }
                resetAds()
            }
            b_2.c_2.FAILED,
            b_2.c_2.NONE -> {
                state = PlaybackState.NOT_LOADED
                listeners.forEach { it.onAdFinished() }
                resetAds()
            }
            null -> {}
        }
    }

    // True when no ad is loading and none is ready to play
    override fun isLoaded(): Boolean = !isLoadingAd() && !canPlayAd()

    override fun isPlaying(): Boolean = state == PlaybackState.PLAYING_AD

    override fun canPlayAd(): Boolean = state == PlaybackState.READY

    override fun play(currentActivity: Activity) {
        val componentView = InstreamaticAdView(currentActivity).apply {
            attachFenveliaView(this)
        }
        componentView.show()
    }

    /**
     * Only registers the listener; no ad request is made here.
     */
    override fun loadAd(onCompleteListener: AdPlayer.AdCompleteListener) {
        listeners += AdCompleteListenerAdapter(onCompleteListener)
    }

    /**
     * Guarded so repeated calls while LOADING_AD call manager.s() once; afterwards isLoaded and
     * canPlayAd are both false.
     */
    override fun stop() {
        if (state != PlaybackState.LOADING_AD) {
            state = PlaybackState.LOADING_AD
            manager.s()
        }
    }

    override fun showAd(onCompleteListener: AdPlayer.AdCompleteListener) {
        loadAd(onCompleteListener)
        playIfReady()
    }

    /**
     * Example: in NOT_LOADED, canPlayAd is false, so the FAILED event keeps NOT_LOADED, gives each
     * listener onAdFinished (which the adapter forwards as onComplete) and clears them.
     */
    fun playIfReady() {
        when(canPlayAd()) {
            true -> {
                // Set before startPlayback so isPlaying is already true before STARTED arrives.
                state = PlaybackState.PLAYING_AD
                startPlayback()
            }
            false -> {
                G(b_2(b_2.c_2.FAILED))
            }
        }
    }
}
