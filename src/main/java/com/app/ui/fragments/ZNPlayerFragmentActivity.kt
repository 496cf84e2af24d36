/*
 * A base for the app's screens that ties each one to app-wide services while it lives. onCreate
 * registers a preference listener and a local player-status receiver, then takes the item mapper,
 * queue helper, track source, backup and billing managers, ads presenter, app settings and event
 * logger from AppProvider. onDestroy undoes these steps and sets the references to null. Start and
 * stop subscribe the media browser helper to the root id and bind the mini player, while pause and
 * resume pass the screen to the ads presenter and the player controller. Banners go into the
 * container given through setBannerContainer or adPlace.
 */
package com.app.ui.fragments

import ui.contracts.ActivityAdsView
import ui.contracts.AdsPresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import banner.LoadedBanner
import app.billing.BillingManager
import com.app.SolnotoPlayerReceiver
import com.app.ui.activity.BaseFragmentActivity
import constraints.TrackConstraintHelper
import db.BackupManager
import net.solnoto.core.model.Track
import app.playback.ItemMapper
import player.MediaController
import app.core.AppPreferences
import provider.AppProvider
import app.settings3.AppSettings
import tracks.FragmentTrackSource
import tracksource.TrackSource
import net.solnoto.mobile.ui.player.MiniPlayerView
import net.solnoto.zlogger.EventLogger

/**
 * Implements ActivityAdsView: getActivity returns this screen, and showBanner and hideBanner fill
 * or empty the banner container.
 */
abstract class ZNPlayerFragmentActivity : BaseFragmentActivity(), ActivityAdsView {

    /**
     * Kept in a field so that unregister gets the same instance as register; SharedPreferences
     * holds its listeners weakly, so an unheld lambda could be collected and stop firing.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        onPreferenceChanged(preferences, key)
    }

    // Base
    private var bannerContainer: RelativeLayout? = null
    /**
     * Set to null in onDestroy, so every later call made through it with ?. does nothing.
     */
    private var lifecycleHandler: AdsPresenter? = null

    private var interstitialHandler: AppSettings? = null
    private var playerReceiver: SolnotoPlayerReceiver? = null

    // MediaPlayer
    private var mediaBrowserHelper: ItemMapper? = null
    private var queueController: TrackConstraintHelper? = null
    private var mediaController: MediaController? = null
    /**
     * One instance is used for both the subscribe in onStart and the unsubscribe in onStop, so the
     * two calls match.
     */
    private val connectionCallback: MediaBrowserCompat.SubscriptionCallback = MediaBrowserConnectionCallback()

    // TrackProvider
    private var trackSource: TrackSource<Track>? = null

    private var playlistHelper: BillingManager? = null

    private var downloadSettings: BackupManager? = null

    /**
     * The app's event logger, taken when the screen is created.
     */
    protected var eventLogger: EventLogger? = null

    /**
     * The screen's mini player; none unless a screen shows one.
     */
    open val miniPlayerView: MiniPlayerView?
        get() = null

    open val lifecycleScope: LifecycleCoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    private fun onPreferenceChanged(preferences: SharedPreferences, key: String?) {
        // Only "downloads_path" is routed; any other key, or a null key, matches no branch and is
        // ignored.
        when (key) {
            "downloads_path" -> onDownloadsPathChanged()
        }
    }

    private fun onDownloadsPathChanged() {
    }

    private fun registerPreferenceListener() {
        AppPreferences.getPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun unregisterPreferenceListener() {
        AppPreferences.getPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun registerPlayerReceiver() {
        // Any exception while building or registering the receiver is swallowed, so the screen
        // still starts, just without the receiver.
        try {
            // The receiver is built only when none exists, so an instance already held is reused.
            if (playerReceiver == null) {
                playerReceiver = object : SolnotoPlayerReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val extras = intent.extras
                        if (extras != null) {
                            // getBoolean gives false when "close" is missing, so only an explicit
                            // true closes the screen.
                            val close = extras.getBoolean("close")
                            if (close) {
                                // Posts closeScreen to the main thread; if this already runs
                                // there, runOnUiThread runs it at once.
                                runOnUiThread { closeScreen() }
                            }
                        }
                        // The base receiver still gets every intent, including the one that closed
                        // the screen.
                        super.onReceive(context, intent)
                    }
                }
            }
            // Only this action is received, and only from broadcasts sent inside the app's
            // process.
            val intentFilter = IntentFilter("com.p74.playerPLAYER_STATUS_CHANGED")
            val broadcastManager = LocalBroadcastManager.getInstance(this)
            playerReceiver?.let {
                broadcastManager.registerReceiver(it, intentFilter)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun unregisterPlayerReceiver() {
        playerReceiver?.let {
            val broadcastManager = LocalBroadcastManager.getInstance(this)
            broadcastManager.unregisterReceiver(it)
            // Clearing the field makes a second unregister a no-op and lets a later register build
            // a fresh receiver.
            playerReceiver = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener and receiver are registered before the dependencies are fetched.
        registerPreferenceListener()
        registerPlayerReceiver()
        initDependencies()
    }

    private fun initDependencies() {
        // Each dependency goes through an open setter, so a subclass override sees the value as it
        // is set.
        setMediaBrowserHelper(AppProvider.from(this).appModule().itemMapper())
        setQueueController(AppProvider.from(this).queueController())
        setTrackSource(FragmentTrackSource(supportFragmentManager))
        setDownloadSettings(AppProvider.from(this).backupManager())
        setPlaylistHelper(AppProvider.from(this).appModule().playlistHelper())
        lifecycleHandler = AppProvider.from(this).adsPresenter()
        interstitialHandler = AppProvider.from(this).appModule().appSettings()
        eventLogger = AppProvider.from(this).analyticsLogger
    }

    override fun onDestroy() {
        unregisterPreferenceListener()
        // Exceptions from these two steps are swallowed, so the nulling below and super.onDestroy
        // still run.
        try {
            bannerContainer?.removeAllViews()
            unregisterPlayerReceiver()
        } catch (ignore: Exception) {
        }
        lifecycleHandler = null

        // Passing null through the same setters lets subclass overrides see the release as well.
        setMediaBrowserHelper(null)
        setQueueController(null)
        setTrackSource(null)
        setDownloadSettings(null)
        setPlaylistHelper(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // On pause the ads presenter gets attachView and the player controller detaches the
        // screen; onResume makes the opposite calls.
        lifecycleHandler?.attachView(this)
        // This class never assigns the controller field, so unless a subclass overrides the
        // getter, the result is null and the call is skipped.
        getPlayerMediaController()?.detach(this)
    }

    override fun onResume() {
        super.onResume()
        lifecycleHandler?.detachView(this)
        getPlayerMediaController()?.attach(this)
    }

    override fun onStart() {
        super.onStart()
        // The id "media_root_id" must match the one used to unsubscribe in onStop.
        getMediaBrowserHelper()?.subscribe("media_root_id", connectionCallback)
        // The mini player follows the playing track while the screen is shown.
        miniPlayerView?.bindLifecycle(this)
    }

    override fun onStop() {
        super.onStop()
        getMediaBrowserHelper()?.unsubscribe("media_root_id", connectionCallback)
        miniPlayerView?.unbindLifecycle(this)
        // attachView2 runs last, after the media subscription and the mini player are released.
        lifecycleHandler?.attachView2(this)
    }

    /**
     * Runs when a player-status broadcast carries close=true; a subclass may override it to do
     * more than finish.
     */
    protected open fun closeScreen() {
        finish()
    }

    /**
     * The player's shown, hidden and detached states map to detachView2, onViewAttached and
     * onViewDetached on the ads presenter.
     */
    protected fun notifyPlayerShown() {
        lifecycleHandler?.detachView2(this)
    }

    protected fun notifyPlayerHidden() {
        lifecycleHandler?.onViewAttached(this)
    }

    protected fun notifyPlayerDetached() {
        lifecycleHandler?.onViewDetached(this)
    }

    override fun getActivity(): Activity {
        return this
    }

    protected open fun getPlaylistHelper(): BillingManager? {
        return playlistHelper
    }

    protected open fun setPlaylistHelper(playlistHelper: BillingManager?) {
        this.playlistHelper = playlistHelper
    }

    open fun getPlayerMediaController(): MediaController? {
        return mediaController
    }

    protected open fun getMediaBrowserHelper(): ItemMapper? {
        return mediaBrowserHelper
    }

    protected open fun setMediaBrowserHelper(mediaBrowserHelper: ItemMapper?) {
        this.mediaBrowserHelper = mediaBrowserHelper
    }

    protected open fun setTrackSource(trackSource: TrackSource<Track>?) {
        this.trackSource = trackSource
    }

    protected open fun getQueueController(): TrackConstraintHelper? {
        return queueController
    }

    protected open fun setQueueController(queueController: TrackConstraintHelper?) {
        this.queueController = queueController
    }

    protected open fun setDownloadSettings(downloadSettings: BackupManager?) {
        this.downloadSettings = downloadSettings
    }

    /**
     * A null banner hides the container instead; a failure while clearing old views still lets the
     * new view be added.
     */
    override fun showBanner(bannerAd: LoadedBanner?) {
        bannerAd?.let {
            try {
                bannerContainer?.removeAllViews()
            } catch (ignore: Exception) {
            }

            bannerContainer?.addView(it.getView())
            bannerContainer?.visibility = View.VISIBLE
        } ?: hideBanner()
    }

    override fun hideBanner() {
        bannerContainer?.let {
            // The views are removed without a separate layout request, since setting GONE just
            // after it changes the layout anyway.
            it.removeAllViewsInLayout()
            it.visibility = View.GONE
        }
    }

    /**
     * Lifts the view above the content below it, as the bars and the ad place are.
     */
    protected fun setElevation(view: View) {
        // Converts dp to pixels: at density 2.75 the view gets 4 × 2.75 = 11 px.
        view.elevation = ELEVATION_DP * resources.displayMetrics.density
    }

    fun setBannerContainer(relativeLayout: RelativeLayout?) {
        this.bannerContainer = relativeLayout
    }

    protected fun getLifecycleHandler(): AdsPresenter? = lifecycleHandler

    /**
     * It overrides no method, so the results of the subscription are not handled here.
     */
    private class MediaBrowserConnectionCallback : MediaBrowserCompat.SubscriptionCallback()

    companion object

    /**
     * The screen's ad place, the layout under the content that holds the banner: setting it makes
     * it the container that showBanner fills and hideBanner empties.
     */
    var adPlace: RelativeLayout
        get() = bannerContainer ?: throw UninitializedPropertyAccessException("adPlace has not been set")
        set(value) {
            // The getter throws until a container is set, and again after
            // setBannerContainer(null).
            setBannerContainer(value)
        }

    /**
     * The billing layer the screen was given; null before onCreate and after onDestroy.
     */
    val billingRepository: BillingManager?
        get() = getPlaylistHelper()

    /**
     * An open navigation drawer covers the screen's ads, so they stop while it is open.
     */
    protected fun updateHamburgerOnDrawerClose() {
        // Makes the same presenter call as notifyPlayerDetached.
        lifecycleHandler?.onViewDetached(this)
    }

    /**
     * The drawer has closed: the ads stopped by [updateHamburgerOnDrawerClose] start again.
     */
    protected fun handleDrawerClosed() {
        lifecycleHandler?.onViewAttached(this)
    }

    /**
     * The banner of the ad place; null while the ads graph gives the screen none.
     */
    protected var adPresenter: ui.contracts.BannerAdPresenter? = null

    /**
     * Runs after each load of the server's options, which may change the ads: the banner is
     * loaded again.
     */
    protected open fun onRemoteSettingsLoaded() {
        // useCachedAd = false asks for a fresh ad rather than a cached one; with no presenter set,
        // nothing happens.
        adPresenter?.loadAd(useCachedAd = false)
    }

    /**
     * The user closes the app: the screen finishes.
     */
    protected open fun onCloseApplication() {
        finish()
    }
}


/**
 * The elevation in dp, multiplied by the display density in setElevation.
 */
private const val ELEVATION_DP = 4f
