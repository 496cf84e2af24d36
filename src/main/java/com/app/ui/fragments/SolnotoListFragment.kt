package com.app.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiAdapter
import app.adapters.HeaderFooterAdapter
import com.app.App
import com.app.adapters.RecyclerBindableAdapter
import com.p74.player.R
import constraints.TrackConstraintHelper
import listeners.TrackClickListener
import music.MusicServiceConnection
import net.solnoto.core.model.Track

/**
 * A track list screen: the list under a swipe refresh, a paging footer (page number, more button,
 * loading panel), a full-screen progress, and a container that shows an image, a message and an
 * optional button in place of the list (empty list, no internet, server down). Subclasses give
 * the adapter and load the pages; the list asks for the next page when it is scrolled near its
 * end.
 */
abstract class SolnotoListFragment : Fragment() {

    protected var recycleView: RecyclerView? = null
    protected var filterContainer: View? = null
    protected var buttonMore: View? = null
    protected var pageInfoTextView: TextView? = null
    protected var loadingPanel: View? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var globalProgress: View? = null
    protected var emptyContainer: View? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    private var emptyButton: Button? = null
    protected var footerView: View? = null

    private var refreshingListener: (() -> Unit)? = null

    /**
     * The item count when the list last asked for the next page on scroll.
     */
    private var pageRequestedAtCount = -1

    /**
     * The page last asked for and the last page there is.
     */
    protected val pageList = PageList()

    protected val isFragmentViewExists: Boolean
        get() = view != null

    protected open val trackConstraintHelper: TrackConstraintHelper
        get() = App.getInstance().trackConstraintHelper

    protected val musicServiceConnection: MusicServiceConnection by lazy(LazyThreadSafetyMode.NONE) {
        App.getInstance().appModule().itemMapper() as MusicServiceConnection
    }

    /**
     * Rows show which track plays, so the list is redrawn whenever the service's queue changes.
     */
    protected val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            getAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * A tap on a track plays it through the music service.
     */
    protected val trackItemClickListener: TrackClickListener = object : TrackClickListener {
        override fun onTrackClick(track: Track, withCounter: Boolean) {
            musicServiceConnection.transportControls()?.playFromMediaId(track.getId().toString(), null)
        }

        override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
            val extras = Bundle()
            extras.putInt(EXTRA_TRACK_POSITION, position)
            musicServiceConnection.transportControls()?.playFromMediaId(track.getId().toString(), extras)
        }
    }

    private val mediaScannerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onMediaStoreScanFinished()
        }
    }

    /**
     * Setting it shows the adapter in the list.
     */
    var listAdapter: RecyclerView.Adapter<*>?
        get() = recycleView?.adapter
        set(value) {
            recycleView?.adapter = value
        }

    /**
     * The list's paging adapter: a [RecyclerBindableAdapter] or a [HeaderFooterAdapter], the two
     * kinds the list screens use; the base adds its footer to it and clears it.
     */
    abstract fun getAdapter(): RecyclerView.Adapter<*>?

    abstract fun getApiAdapter(): ApiAdapter?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.solnoto_list_fragment, container, false)
        recycleView = view.findViewById(R.id.list_recycler_view)
        filterContainer = view.findViewById(R.id.list_filter_container)
        swipeRefreshLayout = view.findViewById(R.id.list_swipe_refresh_layout)
        globalProgress = view.findViewById(R.id.list_global_progress)
        emptyContainer = view.findViewById(R.id.list_empty_container)
        emptyImage = view.findViewById(R.id.list_empty_image)
        emptyText = view.findViewById(R.id.list_empty_text)
        emptyButton = view.findViewById(R.id.list_empty_button)

        val footer = inflater.inflate(R.layout.solnoto_list_footer, recycleView, false)
        footerView = footer
        pageInfoTextView = footer.findViewById(R.id.list_footer_page_info)
        buttonMore = footer.findViewById(R.id.list_footer_button_more)
        loadingPanel = footer.findViewById(R.id.list_footer_loading_panel)

        onInitViewPanels()
        return view
    }

    /**
     * Sets up the list, the swipe refresh and the more button once the views exist.
     */
    protected open fun onInitViewPanels() {
        val list = recycleView ?: return
        list.layoutManager = LinearLayoutManager(list.context)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val itemCount = getApiAdapter()?.getItemCount() ?: return
                if (layoutManager.findLastVisibleItemPosition() >= itemCount - LOAD_THRESHOLD &&
                    itemCount != pageRequestedAtCount
                ) {
                    pageRequestedAtCount = itemCount
                    onDataLoadingScroll()
                }
            }
        })
        swipeRefreshLayout?.setOnRefreshListener { refreshingListener?.invoke() }
        buttonMore?.setOnClickListener { onDataLoadingScroll() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        musicServiceConnection.playbackState.observe(viewLifecycleOwner) { playbackState ->
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING -> onPlayerStart()
                PlaybackStateCompat.STATE_PAUSED -> onPlayerPause()
                PlaybackStateCompat.STATE_STOPPED -> onPlayerStop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED)
        filter.addDataScheme("file")
        requireContext().registerReceiver(mediaScannerReceiver, filter)
        if (needReload) {
            needReload = false
            refreshData()
        } else {
            // The pager resumes only its current page: the page has come to the front.
            onFragmentRefresh()
        }
    }

    override fun onPause() {
        requireContext().unregisterReceiver(mediaScannerReceiver)
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onFragmentHide() else onFragmentRefresh()
    }

    override fun onDestroyView() {
        recycleView = null
        filterContainer = null
        swipeRefreshLayout = null
        globalProgress = null
        emptyContainer = null
        emptyImage = null
        emptyText = null
        emptyButton = null
        footerView = null
        pageInfoTextView = null
        buttonMore = null
        loadingPanel = null
        super.onDestroyView()
    }

    /**
     * Called when the screen comes to front again.
     */
    open fun onFragmentRefresh() {
        if (isNeedScrollToCurrentTrack && isVisible) {
            scrollToCurrentTrack()
        }
    }

    /**
     * Called when the screen is hidden; a refresh still spinning is stopped.
     */
    open fun onFragmentHide() {
        cancelLayoutRefreshState()
    }

    /**
     * Drops what is shown, so the next load starts from nothing.
     */
    open fun resetData() {
        hideNoConnectionMessage()
        clearAdapter()
    }

    /**
     * Clears the list and loads it again from the first page.
     */
    open fun refreshData() {
        hideNoConnectionMessage()
        clearAdapter()
        loadTrackList(pageList.firstPage())
    }

    /**
     * Asks for one page; the base only shows that the page is loading.
     */
    open fun loadTrackList(page: Int) {
        showPageFooter(page)
    }

    /**
     * The list was scrolled near its end (or the more button tapped): the next page is wanted.
     */
    open fun onDataLoadingScroll() {
        if (!pageList.isLastPage) {
            loadTrackList(pageList.nextPage())
        }
    }

    /**
     * The media store finished a scan; local tracks may have changed.
     */
    open fun onMediaStoreScanFinished() {
        getAdapter()?.notifyDataSetChanged()
    }

    /**
     * The player started playing; the rows redraw which track plays.
     */
    open fun onPlayerStart() {
        getAdapter()?.notifyDataSetChanged()
    }

    open fun onPlayerPause() {
        getAdapter()?.notifyDataSetChanged()
    }

    open fun onPlayerStop() {
        getAdapter()?.notifyDataSetChanged()
    }

    /**
     * The track [trackUid] was deleted from the device; the rows redraw its state.
     */
    open fun onDelete(trackUid: String) {
        getAdapter()?.notifyDataSetChanged()
    }

    /**
     * Scrolls the list to the track the service plays, if the list holds it.
     */
    open fun scrollToCurrentTrack() {
        val mediaId = musicServiceConnection.metadata.value?.description?.mediaId ?: return
        val trackId = mediaId.toLongOrNull()
        when (val adapter = getAdapter()) {
            is RecyclerBindableAdapter<*, *> -> {
                val index = adapter.getTrackPositionById(trackId)
                if (index >= 0) ensureVisible(index + adapter.headersCount)
            }
            is HeaderFooterAdapter<*, *> -> {
                val index = adapter.indexOfTrackId(trackId)
                if (index >= 0) ensureVisible(index + adapter.headerCount)
            }
        }
    }

    fun ensureVisible(position: Int) {
        if (position < 0) return
        recycleView?.scrollToPosition(position)
    }

    fun setRefreshingListener(listener: () -> Unit) {
        refreshingListener = listener
    }

    fun cancelLayoutRefreshState() {
        swipeRefreshLayout?.isRefreshing = false
    }

    fun enableSwipeRefreshLayout() {
        swipeRefreshLayout?.isEnabled = true
    }

    fun disableSwipeRefreshLayout() {
        swipeRefreshLayout?.isEnabled = false
    }

    fun showGlobalProgress() {
        globalProgress?.visibility = View.VISIBLE
    }

    fun hideGlobalProgress() {
        globalProgress?.visibility = View.GONE
    }

    /**
     * Shows the footer under the list with the number of the page being loaded.
     */
    fun showPageFooter(pageNumber: Int) {
        val footer = footerView ?: return
        pageInfoTextView?.visibility = View.VISIBLE
        pageInfoTextView?.text = getString(R.string.list_page_number, pageNumber)
        buttonMore?.visibility = View.GONE
        loadingPanel?.visibility = View.VISIBLE
        addAdapterFooter(footer)
    }

    /**
     * Shows a line in the footer under the list: [text] followed by the string, as in
     * "rock not found".
     */
    fun showStatusFooter(textResId: Int, text: String) {
        val footer = footerView ?: return
        pageInfoTextView?.visibility = View.VISIBLE
        pageInfoTextView?.text = text + " " + getString(textResId)
        buttonMore?.visibility = View.GONE
        loadingPanel?.visibility = View.GONE
        addAdapterFooter(footer)
    }

    fun hideFooter() {
        val footer = footerView ?: return
        when (val adapter = getAdapter()) {
            is RecyclerBindableAdapter<*, *> -> adapter.removeFooter(footer)
            is HeaderFooterAdapter<*, *> -> adapter.removeFooter(footer)
        }
    }

    /**
     * Puts an image and a message in place of the list; with a button text, a button runs
     * [listener].
     */
    fun showContainerWithSpecialMessage(textResId: Int, imageResId: Int, buttonTextResId: Int?, listener: View.OnClickListener?) {
        hideGlobalProgress()
        emptyImage?.setImageResource(imageResId)
        emptyText?.setText(textResId)
        emptyButton?.apply {
            if (buttonTextResId != null) {
                setText(buttonTextResId)
                setOnClickListener(listener)
                visibility = View.VISIBLE
            } else {
                setOnClickListener(null)
                visibility = View.GONE
            }
        }
        emptyContainer?.visibility = View.VISIBLE
        swipeRefreshLayout?.visibility = View.GONE
    }

    fun hideEmptyContainer() {
        emptyContainer?.visibility = View.GONE
        swipeRefreshLayout?.visibility = View.VISIBLE
    }

    /**
     * The message offers a retry, which loads the list again.
     */
    open fun showNoConnectionToServer() {
        showContainerWithSpecialMessage(
            R.string.service_unavailable_description, R.drawable.no_server_connection,
            R.string.list_retry
        ) { refreshData() }
    }

    /**
     * The message offers a retry, which loads the list again.
     */
    open fun showNoConnectionToInternet() {
        showContainerWithSpecialMessage(
            R.string.no_internet_connection_description, R.drawable.no_internet_connection,
            R.string.list_retry
        ) { refreshData() }
    }

    protected open fun hideNoConnectionMessage() {
        hideEmptyContainer()
    }

    private fun clearAdapter() {
        pageRequestedAtCount = -1
        when (val adapter = getAdapter()) {
            is RecyclerBindableAdapter<*, *> -> adapter.clear()
            is HeaderFooterAdapter<*, *> -> adapter.clear()
        }
    }

    protected fun addAdapterFooter(footer: View) {
        when (val adapter = getAdapter()) {
            is RecyclerBindableAdapter<*, *> -> adapter.addFooter(footer)
            is HeaderFooterAdapter<*, *> -> adapter.addFooter(footer)
        }
    }

    companion object {
        const val EXTRA_TRACK_POSITION = "extra_track_position"

        /**
         * How many rows before the end of the list the next page is asked for.
         */
        private const val LOAD_THRESHOLD = 5

        /**
         * Set when the list screens should show the playing track the next time they come to
         * front.
         */
        @JvmStatic
        var isNeedScrollToCurrentTrack = false

        /**
         * Set when the list screens should load their pages again the next time they resume.
         */
        private var needReload = false

        @JvmStatic
        fun setNeedScrollToCurrent(need: Boolean) {
            isNeedScrollToCurrentTrack = need
        }

        @JvmStatic
        fun setNeedReload(need: Boolean) {
            needReload = need
        }
    }
}
