/*
 * Hosts the feed screen as a FeedView: it builds the list, swipe-to-refresh, error panel and two
 * floating buttons, then relays scrolls, track clicks and refreshes to FeedPresenter, which calls
 * back into the show/hide methods. Dependencies are injected in onAttach, views and the adapter
 * are built in onCreateView, and the presenter is attached only between onResume and onPause. The
 * go-to-top button's scale animation shares two in-flight flags with showButtonUp and hideButtonUp
 * so that repeated calls do not restart it. Error actions open MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP or open TechSupportActivity.
 */
package app.feed.ui

import android.content.Context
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
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.session.ScreenSessionTracker
import com.app.SpacesItemDecoration
import app.attrs.dpToPx
import db.BackupManager2
import provider.AppProvider
import app.di.component.AppComponentProvider
import app.di3.FeedComponent
import app.feed.model.FeedElementPaginationList
import app.feed.presentation.FeedPresenter
import app.feed.presentation.FeedView
import sections.MainSection
import sections.MainSection as MainSection2
import app.playback.ItemMapper
import app.track.TrackMenuPopup
import app.track.click.DownloadTrackClickListener
import constraints.TrackConstraintHelper
import com.app.activity.MainActivity
import com.app.feed.ui.FeedErrorsView
import com.app.technicalsupport.presentation.TechSupportActivity
import com.p74.player.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import playback.ObserverHelper

/**
 * Implements FeedView so the presenter can drive loading, content, error and button states while
 * it is attached.
 */
class FeedFragment : Fragment(), FeedView {
    @Inject
    lateinit var trackConstraintHelper: TrackConstraintHelper

    @Inject
    lateinit var feedRepository: BackupManager2

    @Inject
    lateinit var presenter: FeedPresenter

    @Inject
    lateinit var itemMapper: ItemMapper

    @Inject
    lateinit var clickDownloadTrackUseCase: DownloadTrackClickListener


    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var buttonUp: Button
    private lateinit var buttonToNewFeedElements: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorView: FeedErrorsView
    private lateinit var adapter : FeedAdapter

    /**
     * These two flags record which way the go-to-top scale animation is running; the show and hide
     * calls read them so that repeated calls do not restart an animation already going the same
     * way.
     */
    private var buttonUpAnimatingIn = false
    private var buttonUpAnimatingOut = false

    private fun injectDependencies(context: Context) {
        val application = context.applicationContext as AppComponentProvider
        FeedComponent.factory()
            .create(application.provideApplicationComponent())
            .inject(this)
    }

    /**
     * Runs on a swipe-to-refresh; it asks the presenter to reload, empties the adapter and hides
     * the new-elements button.
     */
    private fun reloadFeed() {
        presenter.refresh()
        adapter.clear()
        buttonToNewFeedElements.visibility = View.INVISIBLE;
    }

    private fun openMainActivitySection(sectionId: Int) {
        val intent = MainActivity.createSectionIntent(requireActivity(), sectionId)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun openMainActivityPage(section: MainSection2) {
        val intent = MainActivity.createPageIntent(requireActivity(), section)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun bindButtons(view: View) {
        buttonToNewFeedElements = view.findViewById(R.id.goToNewFeedElementsButton)
        buttonUp = view.findViewById(R.id.goToTopButton)
        buttonUp.setOnClickListener {
            animateButtonUp(false)
            recyclerView.scrollToPosition(0)
        }
        // Does the same work as reloadFeed, but first jumps the list to the top.
        buttonToNewFeedElements.setOnClickListener{
            recyclerView.scrollToPosition(0)
            presenter.refresh()
            adapter.clear()
            buttonToNewFeedElements.visibility = View.INVISIBLE;
        }
    }

    /**
     * Scales the button about its centre, from 0 to 1 when showing and from 1 to 0 when hiding,
     * over 300 ms. fillAfter keeps the final scale until onAnimationEnd clears the animation and
     * sets the matching visibility.
     */
    private fun animateButtonUp(show: Boolean) {
        val fromScale = if (show) 0f else 1f
        val toScale = if (show) 1f else 0f
        val scale = ScaleAnimation(
            fromScale,
            toScale,
            fromScale,
            toScale,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        scale.duration = 300
        scale.interpolator = DecelerateInterpolator()
        scale.fillAfter = true
        scale.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                buttonUpAnimatingIn = show
                buttonUpAnimatingOut = !show
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Only the flag for this direction is cleared, so the flag for an animation that
                // has since begun the other way is left set.
                if (show) {
                    buttonUpAnimatingIn = false
                } else {
                    buttonUpAnimatingOut = false
                }
                buttonUp.clearAnimation()
                buttonUp.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        })

        buttonUp.startAnimation(scale)
    }

    override fun hideError() {
        errorView.hide()
    }

    /**
     * Example: the button is INVISIBLE and idle, so the first call animates it in; a second call
     * during those 300 ms sees buttonUpAnimatingIn and is ignored, while a call made during a hide
     * reverses the hide.
     */
    override fun showButtonUp() {
        if (!buttonUpAnimatingIn && (buttonUp.visibility == View.INVISIBLE || buttonUpAnimatingOut)) {
            animateButtonUp(true)
        }
    }

    override fun showFeed(paginationList: FeedElementPaginationList) {
        errorView.hide()
        adapter.setPaginationList(paginationList)
        presenter.onFeedShown()
    }

    /**
     * The swipe spinner is stopped because the centre progress bar takes its place, and the list
     * is set to GONE until showContent.
     */
    override fun showLoading() {
        refreshLayout.isRefreshing = false
        errorView.hide()
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun showContent() {
        refreshLayout.isRefreshing = false
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    override fun showTechSupportError() {
        errorView.showUnknownError {
            startActivity(Intent(requireContext(), TechSupportActivity::class.java))
        }
    }

    /**
     * Offers a retry-style action that reopens MainActivity at section 0 and clears the activities
     * above it.
     */
    override fun showHomeError() {
        errorView.showOfflineError {
            openMainActivitySection(0)
        }
    }

    override fun showMusicPopularError() {
        errorView.showFeatureSectionClosed(
            topButtonListener = { openMainActivityPage(MainSection.SECTION_OBRELIO_LIST) },
            bottomButtonListener = { openMainActivityPage(MainSection.SECTION_POPULAR) }
        )
    }

    /**
     * Mirrors showButtonUp: it hides the button only when it is visible or still animating in, and
     * not when a hide is already running.
     */
    override fun hideButtonUp() {
        if (!buttonUpAnimatingOut && (buttonUp.visibility == View.VISIBLE || buttonUpAnimatingIn)) {
            animateButtonUp(false)
        }
    }

    override fun showNewFeedElementsButton() {
        buttonToNewFeedElements.visibility = View.VISIBLE;
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_feed, container, false)
        progressBar = view.findViewById(R.id.feedPbLoading)
        recyclerView = view.findViewById(R.id.feedRecyclerView)
        errorView = view.findViewById(R.id.feedErrorsView)
        bindButtons(view)
        val imagePlayableManager = AppProvider
            .from(requireContext())
            .provideComponent()
            .provideItemMapper()
        val trackMenuPopup =
            TrackMenuPopup(
                requireContext()
            )
        // Track clicks go to the presenter with the track's real position, and the adapter can ask
        // the fragment to scroll the list.
        adapter = FeedAdapter(
            itemMapper = imagePlayableManager,
            lifecycleOwner = viewLifecycleOwner,
            trackMenuPopup = trackMenuPopup,
            trackConstraintHelper = trackConstraintHelper,
            clickDownloadTrackUseCase = clickDownloadTrackUseCase,
            onTrackClickCallback = { clicked ->
                presenter.onTrackPlayPauseClicked(clicked.track, clicked.realTrackPosition)
            },
            scrollTo = {
                recyclerView.scrollToPosition(it)
            }
        )

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        val rvPadding = 18.dpToPx()
        recyclerView.addItemDecoration(SpacesItemDecoration(rvPadding))
        // Every scroll delta is passed on to the presenter.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                presenter.onScrolled(recyclerView, dx, dy)
            }
        })
        val background = intArrayOf(R.attr.swipeRefreshColor)
        // Resolves the theme's swipeRefreshColor to a colour resource, falling back to black when
        // the theme does not define it; the TypedArray must be recycled once it has been read.
        val attrs = requireActivity().obtainStyledAttributes(background)
        @ColorRes
        val colorResId: Int = attrs.getResourceId(0, android.R.color.black)
        attrs.recycle()

        refreshLayout = view.findViewById(R.id.swipeRefreshContainer)
        refreshLayout.setColorSchemeResources(colorResId)
        // The listener is set only after the adapter and buttons exist, because reloadFeed uses
        // both.
        refreshLayout.setOnRefreshListener {
            reloadFeed()
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Detaching here pairs with attach in onResume, so the presenter does not call the view
        // while the fragment is paused.
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()
        presenter.attach(this)
        // Reports screen-session time under the name "Feed" through the injected tracker.
        ObserverHelper.observeScreenSession(this) { t ->
            myTrackerManager.sendTrackScreenSessionEvent("Feed", t)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The outer coroutine belongs to the view's scope and is cancelled when the view is
        // destroyed; the inner block restarts on each resume and is cancelled on each pause.
        viewLifecycleOwner.lifecycleScope.launch {
            // Repeats on the fragment's own lifecycle, not the view's
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                presenter.checkNewFeedElements()
            }
        }
    }

    companion object {
    }
}
