/*
 * Base fragment that shows one section's tracks, sends clicks, refreshes and search text to the
 * presenter, and takes results back through the TrackListView calls. onCreateView builds the
 * adapter from the subclass's data observer, picks up the activity's search field and its current
 * text, registers for search open and close events, and attaches the view to the presenter. While
 * search is open, each text change updates query and posts a delayed message to a handler. That
 * message runs performSearch, which loads tracks only when the fragment is resumed and visible.
 */
package app.tracklist

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import app.adapters.HeaderFooterAdapter
import app.adapters.TrackArrayAdapter
import app.adapters.TrackArrayAdapterDependencies
import app.playback.Analytics
import app.playback.OfflineSortedByArtist
import app.playback.OfflineUsersTracksSort
import app.playback.PlayerState
import app.playback.OfflinePopularSort
import app.playback.OfflineRandomSort
import app.playback.OfflineDownloadSort
import app.playback.OfflineCachedTracksSort
import app.playback.OfflineDownloadedTracksSort
import app.playback.UnknownState
import com.app.activity.MainActivity
import com.app.model.DelayAutoCompleteTextView
import com.app.ui.fragments.SolnotoListFragment
import com.p74.player.R
import api.ApiAdapter
import listeners.TrackClickListener
import net.solnoto.core.model.Track

/**
 * Common track list fragment. Subclasses provide the section id,
 * the presenter and the list data source.
 *
 */
abstract class TrackListFragment : SolnotoListFragment(), TrackListView {

    /**
     * Null until onCreateView, and every use checks for null, so presenter calls that arrive
     * before the view exists change nothing.
     */
    private var adapter: TrackArrayAdapter? = null
    /**
     * Null when the search field had no readable text at creation, and the empty string after the
     * field is cleared.
     */
    private var query: String? = null
    private var searchView: AutoCompleteTextView? = null

    /**
     * Get presented track list fragment section id.
     *
     * @return Track list fragment section id.
     */
    abstract fun getSectionId(): Int

    /**
     * Get presented track list fragment presenter.
     *
     * @return Track list fragment presenter.
     */
    abstract val presenter: TrackListPresenter

    /**
     * Get track list fragment data observer.
     *
     * @return Track list fragment data observer.
     */
    abstract fun getDataObserver(): TrackArrayAdapterDependencies

    /**
     * A plain click goes to onTrackClick, while the overload with a position goes to
     * onTrackMenuClick and drops showCounter.
     */
    private val trackListener: TrackClickListener = object : TrackClickListener {
        override fun onTrackClick(track: Track, withCounter: Boolean) {
            presenter.onTrackClick(track, withCounter)
        }

        override fun onTrackClick(track: Track, position: Int, showCounter: Boolean) {
            presenter.onTrackMenuClick(track, position)
        }
    }
    /**
     * Bound to the looper of the thread that constructs the fragment, and the !! throws if that
     * thread has none. Any message runs a search, but only while the fragment still has an
     * activity and is added.
     */
    private val handler: Handler =
        object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                if (activity != null && isAdded) performSearch()
            }
        }

    override fun onMediaStoreScanFinished() {
        performSearch()
    }

    /**
     * The debounced search, pull-to-refresh, media scan and onFragmentRefresh all end here. A
     * request made while the fragment is paused or hidden is dropped, not queued.
     */
    private fun performSearch() {
        if (isResumed && isVisible) presenter.loadTracks(getSectionId(), query)
    }

    private val activityListener: MainActivity.SearchListener = object : MainActivity.SearchListener {
        override fun onSearchOpened() {
            attachSearchWatcher()
        }

        override fun onSearchClosed() {
            detachSearchWatcher()
        }
    }
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Typing "ab" sets query to "ab" and schedules a search 750 ms later. Clearing the field
        // sets query to "" and searches with no delay. While the fragment is hidden, query still
        // changes but nothing is scheduled.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            query = if (s.length > 0) s.toString() else ""
            if (isVisible) {
                // Dropping the pending message first means only the last change within 750 ms
                // triggers a load.
                handler.removeMessages(125)
                handler.sendMessageDelayed(
                    handler.obtainMessage(125, 1),
                    (if (s.length > 0) 750 else 0).toLong()
                )
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Runs when the activity reports search opened. Removing before adding keeps a single
     * registration if search opens twice. It does nothing until onCreateView has set searchView.
     */
    private fun attachSearchWatcher() {
        if (isAdded && searchView != null) {
            // Remove watcher for prevent multiple callback.
            searchView!!.removeTextChangedListener(textWatcher)

            // Add watcher.
            searchView!!.addTextChangedListener(textWatcher)
        }
    }

    private fun detachSearchWatcher() {
        if (searchView != null) {
            // Remove watcher for prevent multiple callback.
            searchView!!.removeTextChangedListener(textWatcher)
        }
    }

    protected fun getQuery(): String? {
        return query
    }

    protected fun setQuery(query: String?) {
        this.query = query
    }

    override fun getAdapter(): HeaderFooterAdapter<*, *>? {
        return adapter
    }

    override fun getApiAdapter(): ApiAdapter? {
        return adapter
    }

    /**
     * query comes from the field's current text. It stays null if the activity is not a
     * MainActivity or the field is not a DelayAutoCompleteTextView. The text watcher is not
     * attached here; only the open and close listener is registered.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        recycleView?.itemAnimator = null
        adapter =
            TrackArrayAdapter(trackListener, getDataObserver())
        recycleView?.adapter = adapter
        searchView = (requireActivity() as? MainActivity)?.atvSearch
        (requireActivity() as? MainActivity)?.addSearchListener(activityListener)
        query = (searchView as? DelayAutoCompleteTextView)?.text?.toString()
        setRefreshingListener { this.performSearch() }
        presenter.attachView(this)
        return result
    }

    /**
     * attachView runs on every onCreateView, but detachView runs only here, so the presenter stays
     * attached across a view recreation while this fragment instance is kept.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Undoes the search wiring from onCreateView. Messages already queued on the handler are left
     * in place.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        detachSearchWatcher()
        (requireActivity() as? MainActivity)?.removeSearchListener(activityListener)
    }

    /**
     * Only makes the filter container visible, and only when the base class provides one.
     */
    override fun showEmptyView() {
        val filterContainer = filterContainer
        if (filterContainer != null) {
            filterContainer.visibility = View.VISIBLE
        }
    }

    override fun showServiceUnavailable() {
        showContainerWithSpecialMessage(R.string.service_unavailable_description, R.drawable.no_server_connection, null, null)
    }

    override fun onDataLoadingScroll() {
    }

    override fun showErrorState() {
        showGlobalProgress()
    }

    override fun showLoading() {
        cancelLayoutRefreshState()
    }

    override fun hideContent() {
        hideGlobalProgress()
    }

    override fun showContent() {
        hideEmptyContainer()
    }

    override fun replaceTracks(tracks: List<Track>) {
        if (adapter != null) {
            // The sections are dropped before the items are cleared and the new list is added.
            adapter!!.clearSections()

            // Clear old items.
            adapter!!.clear()

            // Add new items.
            adapter!!.addItems(tracks)
        }
    }

    override fun showSavedTracksNotFound() {
        showContainerWithSpecialMessage(R.string.save_tracks_not_found, R.drawable.ic_empty_saved_tracks, null, null)
    }

    override fun removeTrack(track: Track) {
        if (adapter != null) adapter!!.removeItem(track)
    }

    /**
     * Leaves the list items unchanged and passes the adapter only the result count, the current
     * query and whether the results are empty.
     */
    override fun showSearchResults(tracks: List<Track>) {
        if (adapter != null) adapter!!.setOnlineSearchInfo(
            tracks.size,
            query, tracks.isEmpty()
        )
    }

    override fun getPlaylistSection(): PlayerState {
        return getPlayerStateFromSection(getSectionId())
    }

    /**
     * The section's PlayerState is reported to Analytics on every refresh, even when the fragment
     * is not added and no search runs.
     */
    override fun onFragmentRefresh() {
        Analytics.report(getPlayerStateFromSection(getSectionId()))
        if (isAdded) performSearch()
    }

    private fun getPlayerStateFromSection(localSectionId: Int): PlayerState {
        // Ids 4 and 9 both map to OfflineDownloadSort. Id 3 and any unlisted id give UnknownState, which
        // keeps the id in its text.
        return when (localSectionId) {
            1 -> OfflinePopularSort
            2 -> OfflineRandomSort
            4 -> OfflineDownloadSort
            5 -> OfflineSortedByArtist
            6 -> OfflineUsersTracksSort
            7 -> OfflineCachedTracksSort
            8 -> OfflineDownloadedTracksSort
            9 -> OfflineDownloadSort
            else -> UnknownState("offline playlist typeId: $localSectionId")
        }
    }

    companion object
}
