/*
 * Decides what happens when a caller's action finishes: run the caller's callback directly, show
 * an interstitial, or play an audio ad, pausing and resuming music around the ad. A billing flow
 * collected for the presenter's lifetime feeds purchaseState, and a collector on the bound view's
 * lifecycle turns each state into the adShown flag that suppresses ads. onAfterAdComplete is the
 * entry point and picks one path per call. When an audio ad is ready, the dialog activity opens at
 * once if the app is in the foreground; otherwise a foreground listener waits and opens it on
 * return if the ad is still playing. onAdStarted and onAdClosed only store callbacks, so they must
 * be set before an ad starts for it to reach them.
 */
package ads.presenter

import ads.interstitial.InterstitialShower
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ads.audio.AudioAdConfig
import app.ads3.AdPlayer
import app.billing.BillingManager
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.foreground.ForegroundListener
import app.foreground.ForegroundTracker
import audioad.AudioAdInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import music.MusicServiceConnection
import com.app.ad.audio.pelrorio.FenveliaDialogActivity
import app.subscription.SubscriptionStateInPreferencesUseCase
import ui.contracts.AdsController
import ui.contracts.AdsDialogView
import ui.contracts.PlayerViewContract

internal class CommonAdPresenter(
    private val audioAdInteractor: AudioAdInteractor,
    private val interstitialInteractor: InterstitialShower,
    private val musicServiceConnection: MusicServiceConnection,
    private val audioAdSettingsRepository: AudioAdConfig,
    private val billingRepository: BillingManager,
    private val taskMonitor: ForegroundTracker,
    private val context: Context,
    private val applicationScope: CoroutineScope,
    private val subscriptionStateInPreferencesUseCase: SubscriptionStateInPreferencesUseCase
) : AdsController {

    /**
     * Starts as purchased, so a view bound before billing emits anything collects this value, and
     * ads stay suppressed until a different state arrives.
     */
    private val purchaseState = MutableStateFlow(ProductState.STATE_PURCHASED)

    private var mediaSession: MediaSessionCompat? = null

    private var adView: PlayerViewContract? = null

    /**
     * When true, onAfterAdComplete runs the callback with no ad and release skips preloading.
     */
    private var adShown: Boolean = false

    private var viewJob: Job? = null

    private var onAdFinished: (() -> Unit)? = null

    private var onAdStarted: (() -> Unit)? = null

    private var foregroundListener: ForegroundListener? = null

    init {
        // Runs in the application scope for the presenter's lifetime; if the flow throws, the
        // error is logged and purchaseState keeps its last value.
        applicationScope.launch {
            try {
                observePurchaseState()
                    .onEach { purchaseState.value = it.productState }
                    .collect()
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
    }

    /**
     * With audio ads disabled this is true even in the background, where showInterstitial falls
     * back to the callback if there is no current activity.
     */
    private val canShowInterstitial: Boolean
        get() = !isAdEnabled() || isAppInForeground()

    private val isAdDue: Boolean
        get() = isAdEnabled() && isAdCooldownOver()

    private fun isAdEnabled(): Boolean = audioAdSettingsRepository.isAudioAdEnabled()

    // True once the configured interval (in seconds) has passed since the stored time.
    private fun isAdCooldownOver(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a stored time of 1,000,000 ms and an interval of 30 give 1,030,000, and the
        // cooldown is over once the current time passes that; a sum below 1, such as 0 with
        // nothing stored, never counts as over.
        val calculatedCooldownTime = audioAdSettingsRepository.getTimeoutMillis() +
                audioAdSettingsRepository.getShowTimeInterval() * 1000

        return calculatedCooldownTime in 1 until currentTimeMillis
    }

    private fun isAppInForeground(): Boolean = taskMonitor.isInForeground()

    private fun pauseMusic() {
        musicServiceConnection.getMediaPlayer()?.pause()
    }

    private fun playAudioAd(afterAdComplete: () -> Unit) {
        // onAdReady opens the view or activity, pauses music, then reports the start;
        // onAdCompleted reports the close, drops the listener, runs the caller's callback, then
        // resumes music.
        audioAdInteractor.playAd(object : AudioAdInteractor.AudioAdListener {
            override fun onAdReady(audioAdSource: AdPlayer) {
                onAudioAdReady(audioAdSource)
                pauseMusic()

                onAdStarted?.invoke()
            }

            override fun onAdCompleted() {
                onAdFinished?.invoke()

                // Stops the listener registered while the app was in the background from reacting
                // after this ad has ended.
                unregisterForegroundListener()

                afterAdComplete.invoke()

                resumeMusic()
            }
        })
    }

    private fun unregisterForegroundListener() {
        foregroundListener?.let { taskMonitor.removeForegroundListener(it) }
    }

    private fun resumeMusic() {
        musicServiceConnection.getMediaPlayer()?.play()
    }

    private fun openAdActivity() {
        // Without a current activity, the application context starts the dialog, which needs the
        // new-task flag; the return skips the rest.
        val currentActivity: Activity = taskMonitor.getCurrentActivity()
            ?: run {
                startAdActivityNewTask()

                return
            }

        // If the dialog is already on top, no second copy is started.
        if (currentActivity !is AdsDialogView) {
            startAdActivity(currentActivity)
        }
    }

    private fun showAdView() {
        adView?.onPlayerReady()
    }

    private fun showInterstitial(afterAdComplete: () -> Unit) {
        // With no current activity, no ad is shown and the callback runs at once.
        taskMonitor.getCurrentActivity()
            ?.let { interstitialInteractor.show(it, InterstitialAdListener(afterAdComplete)) }

            ?: afterAdComplete.invoke()
    }

    private fun startAdActivityNewTask() {
        val intent = Intent(context, FenveliaDialogActivity::class.java)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS

        context.startActivity(intent)
    }

    private fun startAdActivity(context: Context) {
        val intent = Intent(context, FenveliaDialogActivity::class.java)

        context.startActivity(intent)
    }

    private fun preloadInterstitial() {
        taskMonitor.getCurrentActivity()?.let { interstitialInteractor.preload(it) }
    }

    private fun markAdShown() {
        adShown = true

        // Once ads are suppressed, interstitial resources are let go.
        interstitialInteractor.release()
    }

    private fun observePurchaseState(): Flow<ProductSpecifications> {
        return billingRepository.getProductSpecifications()
    }

    private fun onAudioAdReady(audioAdSource: AdPlayer) {
        // The view gets the same dialog intent that openAdActivity starts.
        adView?.onIntentReceived(Intent(context, FenveliaDialogActivity::class.java))

        if (isAppInForeground()) {
            openAdActivity()
        } else {
            registerForegroundListener(audioAdSource)
        }
    }

    private fun registerForegroundListener(audioAdSource: AdPlayer) {
        // Replaces the stored reference, so only the latest listener can later be removed by
        // unregisterForegroundListener.
        foregroundListener = AdForegroundListener(audioAdSource)

        foregroundListener?.let { taskMonitor.addForegroundListener(it) }
    }

    override fun setMediaSession(mediaSession: MediaSessionCompat?) {
        this.mediaSession = mediaSession
    }

    override fun release() {
        if (!adShown) {
            // Prepares the next interstitial and, if audio ads are enabled, the next audio ad, but
            // only while ads are not suppressed.
            preloadInterstitial()

            if (isAdEnabled()) {
                audioAdInteractor.preload()
            }
        }
    }

    override fun onAdStarted(callback: () -> Unit) {
        this.onAdStarted = callback
    }

    override fun onAfterAdComplete(afterAdComplete: () -> Unit) {
        when {
            // While an audio ad plays, only the view is refreshed, and the callback passed in this
            // call is not run.
            isActive -> {
                showAdView()

                return
            }
        }

        when {
            // Order of checks: suppression first, then the interstitial when allowed, then the
            // audio ad when its cooldown is over.
            adShown -> {
                afterAdComplete()
            }

            canShowInterstitial -> {
                showInterstitial(afterAdComplete)
            }

            isAdDue -> {
                playAudioAd(afterAdComplete)
            }

            else -> {
                afterAdComplete()
            }
        }
    }

    override fun bindPlayerView(view: PlayerViewContract) {
        this.adView = view

        viewJob?.cancel()

        // Cancels any earlier collection so one view collects at a time; the StateFlow first emits
        // its current value, so adShown is set right away.
        viewJob = view.lifecycleScope.launch {
            purchaseState.collect(ViewStateCollector())
        }
    }

    override fun onStart() {
        // Ends the purchase-state collection and drops the view, so later ad events do not reach
        // it.
        viewJob?.cancel()
        viewJob = null

        adView = null
    }

    override val isActive: Boolean get() = audioAdInteractor.getAdPlayer().isPlaying()

    override fun onAdClosed(callback: () -> Unit) {
        this.onAdFinished = callback
    }

    companion object {
        private const val TAG = "CommonAdPresenter"
    }

    inner class InterstitialAdListener(private val afterAdComplete: () -> Unit) :
        InterstitialShower.ShowCallback() {
        // onFinished also comes when no ad was shown; the music is resumed only after the ad paused it.
        private var pausedForAd = false

        override fun onStarted() {
            pausedForAd = true
            pauseMusic()
        }

        override fun onFinished() {
            afterAdComplete.invoke()
            if (pausedForAd) resumeMusic()
            // Calls the presenter's release to preload the next ads after this one.
            release()
        }
    }

    private inner class ViewStateCollector : FlowCollector<ProductState> {

        override suspend fun emit(value: ProductState) {
            emitState(value)
        }

        suspend fun emitState(state: ProductState) {
            when (state) {
                ProductState.STATE_PURCHASED,
                ProductState.STATE_CANCELED -> markAdShown()

                ProductState.STATE_MARKET_CONNECTION_ERROR -> {
                    // If the store cannot be reached, the state saved in preferences, compared by
                    // enum ordinal, decides whether ads stay suppressed.
                    when (subscriptionStateInPreferencesUseCase()) {
                        ProductState.STATE_PURCHASED.ordinal,
                        ProductState.STATE_CANCELED.ordinal -> markAdShown()

                        else -> adShown = false
                    }
                }

                else -> adShown = false
            }
        }
    }

    private inner class AdForegroundListener(val audioAdSource: AdPlayer) : ForegroundListener {
        override fun onEnterForeground() {
            // The dialog opens on return only if the ad is still playing; a finished ad opens
            // nothing.
            if (audioAdSource.isPlaying()) {
                openAdActivity()
            }
        }
    }
}
