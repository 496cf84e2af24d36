/*
 * Shows the feed as a paginated RecyclerView list and acts as the view that FeedPresenter drives
 * through the IView callbacks for loading, error, empty and content states. Dependencies are
 * filled in by setter injection at the start of onCreateView, before the adapter that needs them
 * is built. The presenter is attached in onResume and detached in onPause, and feed updates are
 * collected only while the view is resumed. Each shown page goes to the adapter and also replaces
 * the playback queue, and the first loaded chunk scrolls to the entry point. On stop, the top
 * visible position is handed to presenter.saveEntryPoint.
 */
package com.app.feed.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ProgressBar
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.SpacesItemDecoration
import com.app.Track
import com.app.feed.presentation.IFeedElementViewContract
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.activity.MainActivity
import com.p74.player.R
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import g0.KeyboardUtils
import com.app.feed.model.FeedPage as PaginationList
import content.TracksContent as FeedPageTracks
import feedpresenter.FeedPresenter
import net.solnoto.zlogger.EventLogger
import section.SectionId
import section.SectionType
import listeners.TrackClickListener
import app.playback.Analytics
import music.MusicServiceConnection
import app.billing.PurchaseObservable as BillingRepository
import db.BackupManager
import db.BackupManager as BackupManagerInterface
import auth.AuthSession as TokenDataSource
import constraints.TrackConstraintHelper
import config.FeedAdapterConfig
import update.UpdateSettings
import provider.AppProvider
import navigation.ChildFragmentHelper
import menu.MenuBindingHelper

class FeedFragment :
    Fragment(),
    IFeedElementViewContract.IView {

    private lateinit var presenter: FeedPresenter

    private lateinit var trackConstraintHelper: TrackConstraintHelper

    private lateinit var updateSettings: UpdateSettings

    private lateinit var eventLogger: EventLogger

    private lateinit var tokenDataSource: TokenDataSource

    private lateinit var musicServiceConnection: MusicServiceConnection

    private lateinit var backupManager: BackupManagerInterface

    private lateinit var trackItemClickListener: TrackClickListener

    /**
     * Starts as its own ObservableBoolean(true) and is replaced in setBillingRepository; the
     * adapter receives the instance held when onCreateView runs, which is after injection.
     */
    private var isPurchasedObservable: ObservableBoolean = ObservableBoolean(true)

    private lateinit var pbLoading: ProgressBar
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorView: FeedErrorsView
    private lateinit var adapter: FeedAdapter

    private lateinit var buttonUp: Button
    private lateinit var buttonToNewFeedElements: Button

    /**
     * Set in onAnimationStart and cleared in onAnimationEnd, so while a scale animation runs,
     * exactly one of these is true. showToTopButton and hideToTopButton read them so they do not
     * restart an animation already heading the same way.
     */
    private var buttonUpAnimShow = false
    private var buttonUpAnimHide = false

    /**
     * One-shot per fragment instance, so only the first loaded chunk moves the list to the entry
     * point and later chunks leave the scroll position alone.
     */
    private var wasEntryPointSet = false

    /**
     * Each job is kept so that a new call cancels the previous one; both run in the view lifecycle
     * scope and end when the view is destroyed.
     */
    private var startFeedFetchJob: Job? = null
    private var startFeedPlayJob: Job? = null

    companion object {
        private const val BUTTON_UP_ANIM_DURATION = 300L
    }

    private fun injectDependency() {
        // Fills every @Inject setter below; it must run before any lateinit dependency is read,
        // which is why onCreateView calls it first.
        AppProvider.from(requireContext()).appComponent().feedComponent().inject(this)
    }

    /**
     * Passed to adapter.submitList as its completion callback. With entryPoint 12, the first call
     * scrolls to 12 and sets the flag; later calls only notify the presenter.
     */
    private fun onChunkLoaded(index: Int) {
        presenter.onChunkLoaded()

        if (!wasEntryPointSet) {
            recyclerView.scrollToPosition(index)
            wasEntryPointSet = true
        }
    }

    private fun openMainActivityOfflineSection(section: Int) {
        val intent = MainActivity.getSectionIntent(requireActivity(), section)
        // The assignment replaces any flags the intent factory set, leaving only CLEAR_TOP, so an
        // existing MainActivity in the task is reused and the activities above it are finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun openMainActivityOnlineSection(section: SectionType) {
        val intent = MainActivity.getSectionEnumIntent(requireActivity(), section)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun playFeed(clickData: FeedElementTrackClickData) {
        // Cancelling first means a quick second click does not leave an earlier play coroutine
        // running.
        startFeedPlayJob?.cancel()
        startFeedPlayJob = viewLifecycleOwner.lifecycleScope.launch {
            val content = clickData.feedElement.content
            val tracks = mutableListOf<Track>()
            // Only feed elements that carry tracks can be played
            if (content is FeedPageTracks) {
                tracks.addAll(content.tracks)
                // The clicked track is passed with index 0 and false, whatever its place in the
                // element.
                trackItemClickListener.onTrackClick(clickData.track, 0, false)
            }
        }
    }

    private fun setupScrollButtons(view: View) {
        buttonToNewFeedElements = view.findViewById(R.id.goToNewFeedElementsButton)
        buttonUp = view.findViewById(R.id.goToTopButton)
        buttonUp.setOnClickListener {
            // The button is animated out before the jump, because reaching the top leaves it with
            // nothing to do.
            startButtonUpAnimation(false)
            recyclerView.scrollToPosition(0)
        }
        buttonToNewFeedElements.setOnClickListener {
            // Same sequence as swipe-to-refresh: jump to the top, ask for fresh data, drop the
            // adapter's loaded record and hide this button until notifyAboutNewFeedElements shows
            // it again.
            recyclerView.scrollToPosition(0)
            presenter.refreshFeed()
            adapter.clearAlreadyLoaded()
            buttonToNewFeedElements.visibility = View.INVISIBLE
        }
    }

    private fun startButtonUpAnimation(show: Boolean) {
        // show=true scales from 0 to 1 and show=false from 1 to 0, both pivoting on the button's
        // centre (0.5 relative to self).
        val from = if (show) 0f else 1f
        val to = 1f - from
        val animation =
            ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = BUTTON_UP_ANIM_DURATION
        animation.interpolator = DecelerateInterpolator()
        // fillAfter holds the final scale until onAnimationEnd clears the animation and sets the
        // matching visibility, so the button does not snap back to full size in between.
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                buttonUpAnimShow = show
                buttonUpAnimHide = !show
            }

            override fun onAnimationEnd(animation: Animation) {
                // Only the flag for this animation's own direction is cleared.
                if (show) {
                    buttonUpAnimShow = false
                } else {
                    buttonUpAnimHide = false
                }
                buttonUp.clearAnimation()
                buttonUp.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        buttonUp.startAnimation(animation)
    }

    override fun hideLoadingProgress() {
        // Turns off both the swipe spinner and the full-screen progress bar before the list is
        // shown.
        refresh.isRefreshing = false
        pbLoading.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    override fun hideToTopButton() {
        if (!buttonUpAnimHide) {
            // Visible with no hide running, or caught mid-show, starts a hide; if a hide is
            // already running, nothing happens.
            if (buttonUp.visibility == View.VISIBLE || buttonUpAnimShow) {
                startButtonUpAnimation(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        injectDependency()
        val view: View = inflater.inflate(R.layout.fragment_feed, container, false)
        pbLoading = view.findViewById(R.id.feedPbLoading)
        recyclerView = view.findViewById(R.id.feedRecyclerView)
        errorView = view.findViewById(R.id.feedErrorsView)
        // The click listeners set up here read adapter, which is only assigned below; they are not
        // invoked before onCreateView returns.
        setupScrollButtons(view)
        val adapterConfig =
            FeedAdapterConfig(
                eventLogger,
                trackConstraintHelper,
                backupManager,
                ChildFragmentHelper(childFragmentManager),
                AppProvider.from(requireContext()).appComponent().billingRepository(),
                AppProvider.from(requireContext()).adPresenterState()
            )
        // Feed element track clicks come back through playFeed, and the adapter can ask the list
        // to scroll to a position through the lambda.
        adapter = FeedAdapter(
            AppProvider.from(requireContext()).appComponent().musicServiceConnection(),
            viewLifecycleOwner,
            MenuBindingHelper(requireContext()),
            trackConstraintHelper,
            adapterConfig,
            ::playFeed,
            { position ->
                recyclerView.scrollToPosition(position)
            },
            isPurchasedObservable
        )
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // 18 dp is converted to pixels for the spacing between items.
        val decoration = SpacesItemDecoration(KeyboardUtils.dpToPx(18))
        recyclerView.addItemDecoration(decoration)
        refresh = view.findViewById(R.id.swipeRefreshContainer)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll delta goes to the presenter, which decides what to do with it.
                presenter.onScrolled(recyclerView, dx, dy)
            }
        })

        // Reads the theme's swipeRefreshColor resource, falling back to black when the theme does
        // not define it; the TypedArray is recycled straight after the read.
        val attrs = intArrayOf(R.attr.swipeRefreshColor)
        val typedArray = requireActivity().obtainStyledAttributes(attrs)
        val refreshColor: Int = typedArray.getResourceId(0, android.R.color.black)
        typedArray.recycle()

        refresh.setColorSchemeResources(refreshColor)
        // Refresh request: reload, forget which chunks were loaded, and hide the new-elements
        // button.
        refresh.setOnRefreshListener {
            presenter.refreshFeed()
            adapter.clearAlreadyLoaded()
            buttonToNewFeedElements.visibility = View.INVISIBLE
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Pairing detach in onPause with attach in onResume keeps presenter callbacks to the time
        // the fragment is resumed.
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        // The cast relies on the LinearLayoutManager set in onCreateView.
        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        // Remember where the user stopped so the feed reopens at that position
        var entryPoint = 0
        // Prefers the first fully visible item, then a partly visible one; both return -1 when
        // nothing is shown, leaving 0. With item 4 cut off at the top and item 5 whole, 5 is
        // saved.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
            entryPoint = layoutManager.findFirstCompletelyVisibleItemPosition()
        } else if (layoutManager.findFirstVisibleItemPosition() >= 0) {
            entryPoint = layoutManager.findFirstVisibleItemPosition()
        }
        presenter.saveEntryPoint(entryPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The block starts on each resume and is cancelled on each pause, so feed updates are
            // observed only while the presenter is attached.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                presenter.observeFeedUpdates()
            }
        }
    }

    override fun showConnectionToServerError() {
        errorView.showServiceUnavailableError()
    }

    override fun showEmptyFeedElements() {
        errorView.showEmptyFeed(
            {
                openMainActivityOnlineSection(SectionId.SECTION_OBRELIO_LIST)
            },
            {
                openMainActivityOnlineSection(SectionId.SECTION_POPULAR)
            }
        )
    }

    override fun showFeedElements(paginationList: PaginationList, entryPoint: Int) {
        errorView.hide()
        // The entry point is also captured in the completion callback, where onChunkLoaded applies
        // it once.
        adapter.submitList(
            paginationList,
            entryPoint,
            {
                onChunkLoaded(entryPoint)
            }
        )

        startFeedFetchJob?.cancel()
        // The whole page replaces the player queue, tagged with the feed analytics source; a queue
        // update still pending from an earlier page is cancelled first.
        startFeedFetchJob = viewLifecycleOwner.lifecycleScope.launch {
            musicServiceConnection.queueController()
                .setQueue(
                    paginationList.toMusicsetList(),
                    Analytics.feedSource()
                )
        }
    }

    override fun showLoadingProgress() {
        // The swipe spinner is cleared so it does not show alongside the full-screen progress bar.
        refresh.isRefreshing = false
        errorView.hide()
        pbLoading.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun showNeedToUpdateApp() {
        errorView.showNeedToUpdateApp(updateSettings)
    }

    override fun showNoInternetConnection() {
        errorView.showOfflineError(
            {
                // The offline section is opened by index 0 through the Int intent factory.
                openMainActivityOfflineSection(0)
            }
        )
    }

    override fun showServiceClosed() {
        errorView.showFeatureSectionClosed(
            {
                openMainActivityOnlineSection(SectionId.SECTION_OBRELIO_LIST)
            },
            {
                openMainActivityOnlineSection(
                    SectionId.SECTION_POPULAR
                )
            }
        )
    }

    override fun showToTopButton() {
        if (!buttonUpAnimShow) {
            // Mirror of hideToTopButton: hidden, or caught mid-hide, starts a show; a show already
            // running is left alone.
            if (buttonUp.visibility == View.INVISIBLE || buttonUpAnimHide) {
                startButtonUpAnimation(true)
            }
        }
    }

    override fun showUnknownError() {
        errorView.showUnknownError(
            {
                startActivity(Intent(requireContext(), TechSupportActivity::class.java))
            }
        )
    }

    override fun notifyAboutNewFeedElements() {
        // Cleared again by either refresh path or by the new-elements button itself.
        buttonToNewFeedElements.visibility = View.VISIBLE
    }

    @Inject
    fun setBackupManager(backupManager: BackupManager) {
        this.backupManager = backupManager
    }

    @Inject
    fun setBillingRepository(billingRepository: BillingRepository) {
        // Swaps in the billing state's observable in place of the default true instance.
        isPurchasedObservable = billingRepository.isPurchased()
    }

    @Inject
    fun setEventLogger(eventLogger: EventLogger) {
        this.eventLogger = eventLogger
    }

    @Inject
    fun setMusicServiceConnection(musicServiceConnection: MusicServiceConnection) {
        this.musicServiceConnection = musicServiceConnection
    }

    @Inject
    fun setPresenter(presenter: FeedPresenter) {
        this.presenter = presenter
    }

    @Inject
    fun setTokenDs(tokenDataSource: TokenDataSource) {
        this.tokenDataSource = tokenDataSource
    }

    @Inject
    fun setTrackConstraintHelper(trackConstraintHelper: TrackConstraintHelper) {
        this.trackConstraintHelper = trackConstraintHelper
    }

    @Inject
    fun setTrackItemClickListener(trackItemClickListener: TrackClickListener) {
        this.trackItemClickListener = trackItemClickListener
    }

    @Inject
    fun setUpdateAppSettings(settings: UpdateSettings) {
        updateSettings = settings
    }
}
