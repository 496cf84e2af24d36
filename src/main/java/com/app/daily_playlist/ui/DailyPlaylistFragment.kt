/*
 * Shows a list of tracks whose screen state (loading spinner, error panel or list) is switched by
 * a presenter calling the view methods here. Creating the view subscribes to the music service
 * connection, wires swipe-to-refresh to the presenter and runs injection, which must fill the
 * setter-backed fields before the adapter is built from them. Resume registers the fragment as the
 * tab scroll listener and resumes the presenter and adapter, and pause pauses both. Reselecting
 * the tab reads the playing item's media id from the service metadata and scrolls the list toward
 * that track's row.
 */
package com.app.daily_playlist.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.solnoto.core.model.Track
import com.app.adapters.TrackArrayAdapter
import com.app.authorization.ui.AuthorizationActivity
import com.app.daily_playlist.presentation.IDailyPlaylistContract
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.MainTabsController
import com.app.ui.activity.MainActivity
import com.p74.player.R
import com.app.Logger
import net.solnoto.zlogger.EventLogger
import update.UpdateSettings
import section.SectionId
import section.SectionType
import provider.AppProvider
import t4.DailyPlaylistPresenter
import listeners.TrackItemClickListener
import music.MusicServiceConnection
import playback.PlaybackMonitorInstance
import music.MusicServiceConnection as ServiceClient
import w4.ServiceProvider
import db.BackupManager
import db.BackupManager as BackupManagerInterface
import constraints.TrackConstraintHelper

class DailyPlaylistFragment : Fragment(), IDailyPlaylistContract.IView, MainTabsController.TabScrollListener {
    /**
     * Kept as one field so the same object given to subscribe in onCreateView is given to
     * unsubscribe in onDestroyView.
     */
    private val mediaSubscriptionCallback = MediaSubscriptionCallback()
    private var progress: ProgressBar? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var errorView: DorveLioErrorsView? = null
    private var recycler: androidx.recyclerview.widget.RecyclerView? = null
    private var dailyPlaylistAdapter: TrackArrayAdapter? = null
    private var backupManager: BackupManagerInterface? = null
    /**
     * The lateinit fields are filled through the setters below; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackConstraintHelper: TrackConstraintHelper
    private lateinit var trackItemClickListener: TrackItemClickListener
    private lateinit var musicServiceConnection: MusicServiceConnection
    private lateinit var updateSettings: UpdateSettings
    private var presenter: DailyPlaylistPresenter? = null
    private var eventLogger: EventLogger? = null

    /**
     * Each invoke asks PlaybackMonitorInstance for the service client at call time rather than
     * capturing one, and the private constructor leaves the companion instance as the only one.
     */
    private class DefaultServiceSupplier private constructor() : Function0<ServiceClient> {
        override operator fun invoke(): ServiceClient = PlaybackMonitorInstance.serviceClient()

        companion object {
            val instance = DefaultServiceSupplier()
        }
    }

    /**
     * Order matters: injectDependency must run before the list gets its adapter, because
     * provideAdapter reads the lateinit listener and constraint helper. The refresh lambda can be
     * set earlier since it reads presenter only when a refresh fires.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_daily_playlist, container, false)
        musicServiceConnection = AppProvider.fromContext(requireContext()).appComponent().musicServiceConnection()
        // Paired with unsubscribe in onDestroyView, so each view lifetime holds exactly one
        // subscription for this callback.
        musicServiceConnection.subscribe("media_root_id", mediaSubscriptionCallback)
        progress = view.findViewById(R.id.progressBar)
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.container)
        refreshLayout?.setOnRefreshListener { presenter?.onRefresh() }
        errorView = view.findViewById(R.id.errors_view)
        injectDependency()
        recycler = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = dailyPlaylistAdapter
            layoutManager = LinearLayoutManager(context)
        }
        return view
    }

    /**
     * Detaches adapter and layout manager from the list and drops the refresh lambda that captures
     * this fragment, then ends the subscription made in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recycler?.adapter = null
        recycler?.layoutManager = null
        refreshLayout?.setOnRefreshListener(null)
        musicServiceConnection.unsubscribe("media_root_id", mediaSubscriptionCallback)
    }

    private fun injectDependency() {
        AppProvider.fromFragment(this).appComponent().dailyPlaylistComponent().inject(this)
        dailyPlaylistAdapter = provideAdapter()
    }

    /**
     * Attaches ServiceProvider to PlaybackMonitorInstance before giving the listener the shared
     * supplier; the adapter is then built from the listener, the constraint helper and the
     * context.
     */
    private fun provideAdapter(): TrackArrayAdapter {
        PlaybackMonitorInstance.attach(ServiceProvider)
        trackItemClickListener.apply {
            setServiceSupplier(DefaultServiceSupplier.instance)
        }
        return TrackArrayAdapter(trackItemClickListener, trackConstraintHelper, requireContext())
    }

    override fun onPause() {
        super.onPause()
        presenter?.pause()
        dailyPlaylistAdapter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setTabScrollListener(this)
        presenter?.resume(this)
        // Skipped when the fragment has no context.
        context?.let { dailyPlaylistAdapter?.onResume(it) }
    }

    /**
     * Hides errors and the list and stops the swipe spinner, so only the central progress bar is
     * visible.
     */
    override fun showLoadingProgress() {
        hideErrors()
        recycler?.visibility = View.GONE
        progress?.visibility = View.VISIBLE
        refreshLayout?.isRefreshing = false
    }

    /**
     * The list stays as it was; showTracks makes it visible.
     */
    override fun hideLoadingProgress() {
        progress?.visibility = View.GONE
        refreshLayout?.isRefreshing = false
    }

    override fun showConnectionToServerError() {
        errorView?.showServiceUnavailable()
    }

    override fun showNoInternetConnection() {
        // The offline button opens MainActivity at offline section 0.
        errorView?.showOfflineListen {
            openMainActivityOfflineSection(0)
        }
    }

    override fun showUnknownError() {
        errorView?.showUnknownErrorWithRetry {
            val intent = Intent(requireContext(), TechSupportActivity::class.java)
            startActivity(intent)
        }
    }

    override fun showEmptyContent() {
        // Top button opens the SECTION_OBRELIO_LIST section, bottom button the SECTION_POPULAR
        // section.
        errorView?.showPlaylistNotReady(
                topButtonListener = {
                    openMainActivityOnlineSection(SectionId.SECTION_OBRELIO_LIST)
                },
                bottomButtonListener = {
                    openMainActivityOnlineSection(SectionId.SECTION_POPULAR)
                })
    }

    private fun openMainActivityOnlineSection(section: SectionType): Intent {
        val intent = MainActivity.getSectionEnumIntent(requireActivity(), section)
        // Assignment replaces any flags the builder set; CLEAR_TOP brings an existing MainActivity
        // forward by finishing the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        return intent
    }

    /**
     * Same as the online variant but takes a numeric section index; callers ignore the returned
     * intent.
     */
    private fun openMainActivityOfflineSection(section: Int): Intent {
        val intent = MainActivity.getSectionIntent(requireActivity(), section)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        return intent
    }

    override fun showNeedToAuth() {
        errorView?.showNeedToAuth {
            startActivity(Intent(activity, AuthorizationActivity::class.java))
        }
    }

    override fun showNeedToUpdateApp() {
        errorView?.showNeedToUpdateApp(updateSettings)
    }

    override fun showServiceClosed() {
        errorView?.showServiceClosed(
                topButtonListener = {
                    openMainActivityOnlineSection(SectionId.SECTION_OBRELIO_LIST)
                },
                bottomButtonListener = {
                    openMainActivityOnlineSection(SectionId.SECTION_POPULAR)
                })
    }

    /**
     * Removal runs first on every call, so the info section is rebuilt from the current visible
     * flag each time.
     */
    override fun showInformation(visible: Boolean) {
        dailyPlaylistAdapter?.apply {
            removeDailyPlaylistInfoSection()
            addDailyPlaylistInfo(visible)
        }
    }

    /**
     * Progress bar visibility is left to hideLoadingProgress.
     */
    override fun showTracks(tracks: List<Track>) {
        hideErrors()
        recycler?.visibility = View.VISIBLE
        dailyPlaylistAdapter?.refresh(tracks)
    }

    fun setEventLogger(eventLogger: EventLogger) {
        this.eventLogger = eventLogger
    }

    fun setBackupManager(backupManager: BackupManager) {
        this.backupManager = backupManager
    }

    // This overload stores the backup manager, not a track constraint helper.
    fun setTrackConstraintHelper(backupManager: BackupManager) {
        this.backupManager = backupManager
    }

    fun setTrackConstraintHelper(trackConstraintHelper: TrackConstraintHelper) {
        this.trackConstraintHelper = trackConstraintHelper
    }

    fun setDefaultTrackItemClickListener(trackItemClickListener: TrackItemClickListener) {
        this.trackItemClickListener = trackItemClickListener
    }

    fun setPresenter(presenter: DailyPlaylistPresenter) {
        this.presenter = presenter
    }

    fun setUpdateAppSettings(settings: UpdateSettings) {
        updateSettings = settings
    }

    private fun hideErrors() {
        errorView?.hide()
    }

    override fun onTabReselected() {
        scrollToCurrentTrack()
    }

    /**
     * Returns quietly when there is no metadata, no description, no media id or no activity. The
     * media id must parse as a Long; a non-numeric id throws NumberFormatException, which the
     * catch logs. A null adapter or a position of -1 leaves the list unmoved.
     */
    private fun scrollToCurrentTrack() {
        try {
            var trackId: String? = null
            val metaData = musicServiceConnection.currentMetadata.value
            if (metaData != null) {
                val description = metaData.description
                if (description != null) {
                    trackId = description.mediaId
                }
            }
            if (trackId == null || activity == null) {
                return
            }
            val adapter = dailyPlaylistAdapter
            val trackPosition = adapter?.getTrackPositionById(trackId.toLong())
            val pos = trackPosition ?: -1
            if (pos != -1) {
                ensureVisible(pos)
            }
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    /**
     * Nothing happens if the track's list position is already between the first and last visible
     * rows. Otherwise delta is half the visible span plus half of sectionsCount, at least 1.
     * Example: first 10, last 20, sectionsCount 2 gives delta 6.
     */
    private fun ensureVisible(trackPosition: Int) {
        try {
            if (recycler == null || trackPosition < 0) {
                return
            }
            val trackRealPosition = getTrackRealPositionInView(trackPosition)
            val layoutManagerInstance = recycler?.layoutManager
            val layoutManager = layoutManagerInstance as? LinearLayoutManager
            if (layoutManager == null) {
                return
            }
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()

            if (trackRealPosition in first..last) {
                return
            }

            val itemCount = layoutManager.itemCount
            // Integer division: with a single visible row and sectionsCount below 2 this is 0,
            // hence the clamp to 1.
            var delta = (last - first) / 2 + (dailyPlaylistAdapter!!.sectionsCount / 2)
            if (delta <= 0) {
                delta = 1
            }
            val newFirst: Int

            // Nearby tracks are scrolled to smoothly, distant ones are jumped to directly.
            val doSmooth = Math.abs(trackRealPosition - first) < 50

            // Target 5: above first, so delta becomes -6 + 2 = -4 and the smooth scroll goes to
            // max(0, 1) = 1. Target 30 goes to 36, clamped to itemCount - 1 if past the end.
            if (doSmooth) {
                if (first > trackRealPosition) {
                    delta = -delta + dailyPlaylistAdapter!!.sectionsCount
                }
                newFirst = maxOf(0, trackRealPosition + delta)
                recycler?.smoothScrollToPosition(if (newFirst >= itemCount) itemCount - 1 else newFirst)
            } else {
                // Target 100 from first 10 is 90 away, so it jumps to 100 - 6 = 94. Target 3 from
                // first 70 would give -3, so delta becomes sectionsCount and it jumps to 1.
                if (trackRealPosition - delta < 0) {
                    delta = dailyPlaylistAdapter!!.sectionsCount
                }
                layoutManager.scrollToPosition(trackRealPosition - delta)
            }
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    /**
     * Adds whatever getAdCount returns for this track position; with no adapter the offset is 0
     * and the position is used unchanged.
     */
    private fun getTrackRealPositionInView(trackPosition: Int): Int {
        return trackPosition + (dailyPlaylistAdapter?.getAdCount(trackPosition) ?: 0)
    }

    /**
     * Passed to subscribe and unsubscribe; onChildrenLoaded only defers to the base class.
     */
    class MediaSubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            super.onChildrenLoaded(parentId, children)
        }
    }
}
