/*
 * Shows a paged list of music sets, fetching one page at a time with a background MusicSetListTask
 * and appending or replacing the results in MusicSetListAdapter. A scroll listener asks for the
 * next page once the last item comes into view, gated by canLoad and the lastPage reported with
 * each listing. Pull-to-refresh reloads page one and replaces the list. Each load first cancels
 * the previous task and detaches its listener, so at most one result is delivered. The paging
 * state is written by the two callback classes and read by the scroll listener; tapping a set
 * opens RalraRenActivity with that set.
 */
package com.app.ui.musicsets

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tasks.MusicSetListListener
import tasks.MusicSetListTask
import com.app.SpacesItemDecoration
import com.app.adapters.musicset.MusicSetClickListener
import com.app.adapters.musicset.MusicSetListAdapter
import com.app.custom.ConnectionProblemView
import com.app.feed.model.MusicSetBean
import com.app.ui.fragments.base.BaseNetworkFragment
import com.p74.player.R
import g0.KeyboardUtils
import models.MusicSetListing
import java.util.concurrent.atomic.AtomicInteger
import asynctask.TaskHandle
import analytics.EventLogger
import extensions.app

class MusicSetListFragment : BaseNetworkFragment(), SwipeRefreshLayout.OnRefreshListener, MusicSetClickListener {
    private var recyclerView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var pageInfo: TextView? = null
    private var loadPagePanel: RelativeLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var musicSetListAdapter: MusicSetListAdapter? = null
    private var musicSetListTask: MusicSetListTask? = null
    private var eventLogger: EventLogger? = null

    /**
     * Starts at the -1 sentinel, which means no page has loaded yet; it is overwritten with the
     * page number returned by each listing.
     */
    private val currentPage: AtomicInteger = AtomicInteger(MUSIC_SET_DEFAULT_PAGE)
    @Volatile private var lastPage: Int = MUSIC_SET_DEFAULT_PAGE
    /**
     * Cleared before a scroll-triggered load and set back in every callback, so scroll events that
     * arrive during a load cannot start a second request.
     */
    @Volatile private var canLoad = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        eventLogger = app.eventLogger
        val view = inflater.inflate(R.layout.musicset_recycler_view, container, false)
        musicSetListAdapter = MusicSetListAdapter(eventLogger).apply {
            setItemClickListener(this@MusicSetListFragment)
        }
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshMusicSet).apply {
            // Reads the color from the theme attribute and falls back to black when the theme
            // leaves it undefined; the typed array must be recycled after use.
            val typedValue = context.obtainStyledAttributes(intArrayOf(R.attr.swipeRefreshColor))
            val swipeRefreshColor = typedValue.getResourceId(0, android.R.color.black)
            typedValue.recycle()
            setColorSchemeResources(swipeRefreshColor)
            setOnRefreshListener(this@MusicSetListFragment)
        }
        // Retry button: if there is still no connection it shows the no-internet message again;
        // otherwise it hides itself and reloads from page one.
        connectionProblemView = (view.findViewById<ConnectionProblemView>(R.id.connection_problem_wrapper)).apply {
            setOnClickListener {
                if (!KeyboardUtils.isConnected(it.context)) {
                    showNoInternetMessage()
                } else {
                    hide()
                    loadMusicSets(MUSIC_SET_FIRST_PAGE)
                }
            }
        }
        pageInfo = view.findViewById(R.id.musicSet_pageInfo)
        loadPagePanel = view.findViewById(R.id.loadPagePanel)
        recyclerView = (view.findViewById<RecyclerView>(R.id.recyclerView)).apply {
            adapter = musicSetListAdapter
            linearLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = linearLayoutManager
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            addItemDecoration(SpacesItemDecoration(KeyboardUtils.dpToPx(8)))
            addOnScrollListener(scrollListener)
        }
        return view
    }

    override fun onDestroyView() {
        // Stopping the task first detaches its listener, so no callback runs against the views
        // released below.
        stopLoadTask()
        musicSetListAdapter?.setItemClickListener(null)
        recyclerView?.apply {
            removeOnScrollListener(scrollListener)
            layoutManager = null
            adapter = null
        }
        recyclerView = null
        linearLayoutManager = null
        swipeRefreshLayout?.setOnRefreshListener(null)
        swipeRefreshLayout = null
        connectionProblemView?.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        musicSetListAdapter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        val musicSetAdapter = musicSetListAdapter
        // With an empty adapter, loadNextMusicSets resolves to page one, because currentPage is
        // still the sentinel.
        if (musicSetAdapter != null && musicSetAdapter.itemCountSub == 0) {
            // There is no loaded musicSet item yet
            loadNextMusicSets()
        } else {
            // there are some musicSet item already, no need to load further
            musicSetListAdapter?.notifyDataSetChanged()
        }
        context?.also {
            musicSetListAdapter?.onResume(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A set already selected in the app is opened at once, as if it had been tapped.
        app.selectedMusicSet?.also {
            onClick(it)
        }
    }

    private fun hideLoadingProgress() {
        swipeRefreshLayout?.isRefreshing = false
        loadPagePanel?.visibility = View.GONE
    }

    override fun internetConnected(isConnected: Boolean) {
        // Reloads only when the connection returns while the fragment is visible and nothing has
        // been loaded; a non-empty list is left as it is.
        if (isConnected && isVisible) if (musicSetListAdapter?.itemCountSub == 0) {
            loadMusicSets(MUSIC_SET_FIRST_PAGE)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = linearLayoutManager ?: return
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
            // Example: with 5 visible children, the first visible at position 15 and 20 items in
            // total, 5 + 15 >= 20, so the end of the list has been reached.
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                // Start the load more task when the last item has been seen
                if (canLoad && lastPage > currentPage.get()) {
                    // Both paging values start at -1, so scrolling cannot start a load until a
                    // listing has set lastPage above currentPage.
                    canLoad = false
                    loadNextMusicSets()
                }
            }
        }
    }

    fun loadNextMusicSets() {
        // Example: after page 3 has loaded, this requests page 4; before any page has loaded, it
        // requests page 1.
        loadMusicSets(if (currentPage.get() != MUSIC_SET_DEFAULT_PAGE) currentPage.get() + 1 else MUSIC_SET_FIRST_PAGE)
    }

    private fun stopLoadTask() {
        musicSetListTask?.apply {
            // Only a running task is cancelled, but the listener is always cleared so that a late
            // result is dropped.
            if (status == TaskHandle.Status.RUNNING) {
                cancel(true)
            }
            setListener(null)
        }
    }

    private fun loadMusicSets(page: Int, isRefresh: Boolean = false) {
        stopLoadTask()
        // A refresh relies on the swipe spinner, while an append shows the bottom loading panel
        // instead.
        val musicSetListener = if (isRefresh) RefreshCallback() else AppendCallback().also {
            loadPagePanel?.visibility = View.VISIBLE
        }
        // Shows the requested page number before the result arrives.
        pageInfo?.text = page.toString()
        musicSetListTask = MusicSetListTask(page, app.solnotoToken, eventLogger).apply {
            setListener(musicSetListener)
            execute()
        }
    }

    override fun onClick(musicSetBean: MusicSetBean) {
        val intent = Intent(context, RalraRenActivity::class.java).apply {
            putExtra("extra_musicsetbean", musicSetBean)
        }
        startActivity(intent)
    }

    override fun onRefresh() {
        loadMusicSets(MUSIC_SET_FIRST_PAGE, true)
    }

    inner class RefreshCallback : MusicSetListListener {
        override fun onLoaded(musicSetListing: MusicSetListing) {
            hideLoadingProgress()
            // The list is replaced and paging restarts from the refreshed page.
            lastPage = musicSetListing.lastPage
            // Paging resumes from the page the listing reports, not from the page that was
            // requested.
            currentPage.set(musicSetListing.currentPage)
            canLoad = true
            // If the view has been destroyed, the paging state is still updated but the items are
            // discarded.
            val recyclerView = recyclerView ?: return
            musicSetListAdapter?.addRefreshedItems(musicSetListing.list, recyclerView.layoutManager)
        }

        override fun onError(error: String) {
            hideLoadingProgress()
            // Resets canLoad so that scrolling can start a load again after a failed refresh.
            canLoad = true
        }
    }

    inner class AppendCallback : MusicSetListListener {
        override fun onLoaded(musicSetListing: MusicSetListing) {
            musicSetListAdapter?.add(musicSetListing.list)
            lastPage = musicSetListing.lastPage
            currentPage.set(musicSetListing.currentPage)
            // Only the bottom panel is hidden here; the swipe spinner belongs to the refresh path.
            loadPagePanel?.visibility = View.GONE
            canLoad = true
        }

        override fun onError(error: String) {
            // The full error view appears only when no page has loaded yet, showing a server error
            // when the device is online and an internet error when it is offline; later page
            // failures just hide the panel, and scrolling can retry.
            if (currentPage.get() == MUSIC_SET_DEFAULT_PAGE) {
                if (KeyboardUtils.isConnected(context)) {
                    showNoConnectionToServer()
                } else {
                    showNoConnectionToInternet()
                }
            }
            loadPagePanel?.visibility = View.GONE
            canLoad = true
        }
    }

    companion object {
        /**
         * A sentinel meaning that no page has loaded; never requested from the server.
         */
        private const val MUSIC_SET_DEFAULT_PAGE = -1
        private const val MUSIC_SET_FIRST_PAGE = 1
    }
}
