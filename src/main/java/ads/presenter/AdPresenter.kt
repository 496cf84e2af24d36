/*
 * Decides whether banner, native and interstitial ads run, based on the purchase state reported by
 * billing. A collector in the application scope copies each billing product state into
 * purchaseState. detachView stores the view and collects that state in the view's lifecycle scope:
 * purchased or canceled states call disableAds, and other states call resumeAds. resumeAds loads a
 * banner through Rx, starts a throttled native-ad collection feeding adsFlow, and preloads an
 * interstitial. The adsDisabled flag gates every interstitial preload and show.
 */
package ads.presenter

import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.common.DispatcherScope
import music.MusicServiceConnection
import app.subscription.SubscriptionStateInPreferencesUseCase
import ads.interstitial.InterstitialShower
import nativead.NativeAd
import ads.InterstitialAd
import java.util.concurrent.atomic.AtomicBoolean
import ui.contracts.AdsManager
import ui.contracts.AdsPresenter
import ui.contracts.ActivityAdsView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AdPresenter(
    billingRepository: BillingManager,
    private val musicServiceConnection: MusicServiceConnection,
    applicationScope: CoroutineScope,
    private val subscriptionStateInPreferencesUseCase: SubscriptionStateInPreferencesUseCase,
    private val adInteractor: AdsManager,
    private val interstitialInteractor: InterstitialShower
) : AdsPresenter, CoroutineScope {

    /**
     * Set by detachView and cleared by attachView2 only when the same instance is passed in.
     */
    private var view: ActivityAdsView? = null
    /**
     * Coroutine collecting native ad lists; it is cancelled before each reload and when ads are
     * disabled.
     */
    private var nativeLoadJob: Job? = null
    /**
     * Purchase-state collection for the current view; the next detachView joins it before starting
     * its own.
     */
    private var viewJob: Job? = null

    private val scope = DispatcherScope()
    /**
     * Comes from DispatcherScope, so the launch in loadNative outlives any view lifecycle until it
     * is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val billingRepository: BillingManager

    /**
     * A var so that loadBanner can swap in a fresh composite once this one has been disposed.
     */
    private var disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val adsDisabled = AtomicBoolean(false)
    /**
     * Starts as STATE_PURCHASED, so ads stay disabled until billing emits some other state.
     */
    private val purchaseState =
        MutableStateFlow(ProductState.STATE_PURCHASED)

    /**
     * replay = 1 hands the latest list to late subscribers of getPurchases; the extra slot gives
     * tryEmit room for one more list while a collector is still busy.
     */
    private val adsFlow = MutableSharedFlow<List<NativeAd>>(
        replay = 1,
        extraBufferCapacity = 1
    )

    init {
        this.billingRepository = billingRepository

        // Runs for the application's lifetime; an exception is logged and ends the mirroring.
        applicationScope.launch {
            try {
                getBillingStates()
                    .onEach {
                        // StateFlow skips equal consecutive values, so the collector in detachView
                        // reacts only to changes.
                        purchaseState.value = it.productState
                    }
                    .collect { /* NOTHING */ }

            } catch (e: Exception) {
                Log.e("AdPresenter", e.toString())

            }
        }

    }

    private fun showInterstitial() {

        val context = view?.getActivity()

        if (context != null) {

            if (!adsDisabled.get()) {

                interstitialInteractor.preload(
                    currentActivity = context
                )

            }

        }

    }

    /**
     * The flag is set first so that show and preload calls made meanwhile already see ads as
     * disabled.
     */
    private fun disableAds() {
        adsDisabled.set(true)
        cancelNativeLoad()
        releaseView()
        adInteractor.reset()
        interstitialInteractor.release()
    }

    private fun cancelNativeLoad() {
        nativeLoadJob?.cancel()
        nativeLoadJob = null
    }

    private fun getBillingStates(): Flow<ProductSpecifications> {
        return billingRepository.specificationsFlow
    }

    /**
     * When disableAds runs inside viewJob's collector, onViewDetached cancels that same
     * collection, so later state changes are seen only after the next detachView.
     */
    private fun releaseView() {
        view?.let { onViewDetached(it) }
        view?.hideBanner()
    }

    private fun resumeAds() {

        adsDisabled.set(false)

        loadBanner()

        loadNative()

        showInterstitial()
    }

    private fun loadBanner() {

        val view = this.view ?: return

        val activity = view.getActivity()

        // A disposed composite rejects new subscriptions, so it is replaced; otherwise clear drops
        // the previous banner subscription and keeps one banner load active.
        if (disposables.isDisposed()) {
            disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
        } else {
            disposables.clear()
        }

        val adSource = adInteractor.getBannerSource(activity = activity)

        adSource
            .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { banner ->
                this.view
                    ?.let { view ->
                        view.showBanner(banner = banner)

                        // Binds the activity to adInteractor only after a banner has actually been
                        // shown.
                        onViewAttached(view = view)
                    }

            }
            .let { disposables.add(it) }
    }

    private fun loadNative() {

        val view = this.view ?: return

        nativeLoadJob?.cancel()

        nativeLoadJob = launch {

            // The first list is emitted at once; later lists go out only after getTimeout()
            // milliseconds have passed since the last emission.
            var first = true
            var time = System.currentTimeMillis()

            adInteractor.getPurchases(activity = view.getActivity())
                .onEach {
                    if (first) {
                        first = false
                        adsFlow.tryEmit(it)

                        time = System.currentTimeMillis()
                    } else if (time + adInteractor.getTimeout() < System.currentTimeMillis()) {
                        adsFlow.tryEmit(it)

                        time = System.currentTimeMillis()
                    }
                }
                .collect { /* Nothing */
                }

        }

    }

    override fun getPurchases(): Flow<List<NativeAd>> {
        return adsFlow.asSharedFlow()
    }

    override fun refresh() {
        checkAndShowInterstitial()
    }

    /**
     * Comparing identity keeps a newer view that was stored after this one.
     */
    override fun attachView2(view: ActivityAdsView) {
        if (view === this.view) {
            this.view = null
        }
    }

    /**
     * Cancels native loading and runs onViewDetached on the given view, which stops viewJob,
     * unbinds the activity and clears banner subscriptions.
     */
    override fun attachView(view: ActivityAdsView) {

        cancelNativeLoad()

        onViewDetached(view = view)
    }

    override fun detachView(view: ActivityAdsView) {

        this.view = view

        val lastViewJob = viewJob

        // The previous job collects a StateFlow that never completes, so the join returns only
        // once that job is cancelled or its lifecycle ends.
        viewJob = view.lifecycleScope.launch {

            // Wait for the previous view's job to finish
            lastViewJob?.join()

            purchaseState
                .onEach { state ->

                    when (state) {

                        ProductState.STATE_PURCHASED,
                        ProductState.STATE_CANCELED -> disableAds()

                        ProductState.STATE_MARKET_CONNECTION_ERROR -> {

                            // The stored value is an Int compared with ordinals, so the
                            // declaration order of ProductState matters.
                            val purchaseState = subscriptionStateInPreferencesUseCase.invoke()

                            when (purchaseState) {
                                ProductState.STATE_PURCHASED.ordinal,
                                ProductState.STATE_CANCELED.ordinal -> disableAds()

                                else -> resumeAds()

                            }

                        }
                        else -> resumeAds()
                    }

                }
                .collect { /* Nothing */
                }

        }

    }

    override fun onViewAttached(view: ActivityAdsView) {

        // Uses the stored view, not the parameter, and binds only when it has an activity.
        this.view?.let { view ->

            view.getActivity()?.let { activity ->
                adInteractor.bindActivity(activity = activity)
            }

        }

    }

    override fun onViewDetached(view: ActivityAdsView) {

        viewJob?.cancel()
        viewJob = null

        adInteractor.unbindActivity(activity = view.getActivity())

        disposables.clear()

    }

    override fun detachView2(view: ActivityAdsView) {

        if (!adsDisabled.get()) {

            interstitialInteractor.preload(view.getActivity())

        }
    }


    override fun checkAndShowInterstitial(listener: InterstitialAd.AdEventListener?) {
        val context = view?.getActivity()

        if (context != null) {

            if (!adsDisabled.get()) {

                val playbackState = musicServiceConnection.playbackState.value
                // Captured before showing, so playback resumes afterwards only if it was playing
                // or buffering at this point.
                val needUpdate = (playbackState?.let {
                    (it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING)
                } ?: false)

                interstitialInteractor.show(
                    currentActivity = context,
                    listener = object : InterstitialShower.ShowCallback() {

                        override fun onStarted() {
                            // Pauses the player for the length of the interstitial.
                            musicServiceConnection.getMediaPlayer()?.pause()
                        }

                        override fun onFinished() {
                            if (needUpdate) {
                                musicServiceConnection.getMediaPlayer()?.play()
                            }
                            // Preloads the next interstitial once this one has finished.
                            showInterstitial()
                        }

                    }
                )

            }

        }

    }

    companion object

}
