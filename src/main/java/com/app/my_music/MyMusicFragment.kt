/*
 * Shows a list of stored tracks chosen by pageType and reloads it when the fragment resumes, is
 * refreshed, a media scan finishes or the search text changes. Text in the activity's search field
 * is watched only while the search view is shown. Each change stores the query and posts a delayed
 * message that the handler turns into a load, so bursts of typing collapse into one load. Loads go
 * through the presenter, which is attached in onResume and released in onDestroy. The
 * IMyMusicFragment methods here fill or trim the track adapter and switch the progress, error and
 * filter views.
 */
package com.app.my_music

import app.playback.Analytics
import app.playback.PlayerState
import analytics.TrackPlaceFactory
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
import api.ApiAdapter
import net.solnoto.core.model.Track
import com.app.adapters.RecyclerBindableAdapter
import com.app.adapters.TrackArrayAdapter
import com.app.model.DelayAutoCompleteTextView
import com.app.ui.activity.MainActivity
import com.app.ui.fragments.SolnotoListFragment
import com.p74.player.R
import provider.AppProvider

abstract class MyMusicFragment : SolnotoListFragment(), IMyMusicFragment {

    /**
     * Bound to the looper of the thread that builds the fragment; init throws if that thread has
     * no looper.
     */
    private val handler: Handler
    protected var presenter: MyMusicPresenter? = null
    private var trackArrayAdapter: TrackArrayAdapter? = null
    protected var searchQuery: String? = null
    private var searchTextView: AutoCompleteTextView? = null
    private val textWatcher: TextWatcher
    private val searchViewListener: MainActivity.SearchViewListener
    /**
     * Set by each subclass; it is passed to every load and to TrackPlaceFactory for analytics and
     * the track place.
     */
    abstract var pageType: Int

    init {
        handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                // A delayed message can arrive after the fragment has been detached, so the load
                // is skipped then.
                if (activity != null && isAdded) {
                    loadMyMusicTracks()
                }
            }
        }
        searchViewListener = object : MainActivity.SearchViewListener {
            override fun onSearchShown() {
                subscribeOnTextView()
            }

            override fun onSearchHidden() {
                unSubscribeOnTextView()
            }
        }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                searchQuery = if (charSequence.isNotEmpty()) charSequence.toString() else ""
                // The query is stored even while hidden, so the next load from onResume or a
                // refresh uses it.
                if (!isVisible) return
                // Dropping the pending message restarts the wait: three letters typed 200 ms apart
                // give one load 750 ms after the last one, and clearing the field loads with a
                // delay of 0.
                handler.removeMessages(MESSAGE_PAGE)
                handler.sendMessageDelayed(
                    handler.obtainMessage(MESSAGE_PAGE, 1),
                    if (charSequence.isNotEmpty()) DEFAULT_AUTOCOMPLETE_DELAY else 0L
                )
            }

            override fun afterTextChanged(editable: Editable) {}
        }
    }

    private fun subscribeOnTextView() {
        if (isAdded) {
            searchTextView?.apply {
                // Removing first keeps the watcher from being registered twice when the search
                // view is shown again.
                removeTextChangedListener(textWatcher)
                addTextChangedListener(textWatcher)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A fresh presenter is fetched on each view creation; it only gets this view once onResume
        // attaches it.
        presenter = AppProvider.from(this).component().myMusicPresenter();
        // With no item animator, the clear-and-refill in setTracksToLocalTracksAdapter redraws
        // without animating every row.
        recycleView?.itemAnimator = null
        // Search works only under MainActivity; in any other host searchTextView stays null and
        // the watcher is never added.
        searchTextView = (requireActivity() as? MainActivity)?.atvSearch
        (requireActivity() as? MainActivity)?.addSearchViewListener(searchViewListener)

        // Takes text already typed so the first load is filtered by it; stays null if the field is
        // not a DelayAutoCompleteTextView.
        searchQuery = (searchTextView as? DelayAutoCompleteTextView)?.text?.toString()
        setRefreshingListener { loadMyMusicTracks() }
        return view
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches from the activity's search field so text changes no longer reach a fragment
        // without a view.
        unSubscribeOnTextView()
        (requireActivity() as? MainActivity)?.removeSearchViewListener(searchViewListener)
    }

    override fun onFragmentRefresh() {
        Analytics.report(TrackPlaceFactory.fromPageType(pageType))
        // loadMyMusicTracks also needs the fragment to be visible, so a refresh of a hidden page
        // only reports analytics.
        if (isAdded) loadMyMusicTracks()
    }

    override fun onDataLoadingScroll() {}

    override fun onResume() {
        super.onResume()
        // Attaching before the load lets the presenter call back into this view for that load's
        // result.
        presenter?.attach(this)
        loadMyMusicTracks()
    }

    override fun showLoadingProgress() {
        showGlobalProgress()
    }

    override fun hideLoadingProgress() {
        hideGlobalProgress()
    }

    override fun setTracksToLocalTracksAdapter(tracks: List<Track>) {
        // The adapter is built on the first result and reused; each later call wipes its sections
        // and items and refills them, so the list always matches the latest result.
        if (trackArrayAdapter == null) {
            trackArrayAdapter = TrackArrayAdapter(
                trackItemClickListener,
                trackConstraintHelper, requireContext())
            recycleView?.adapter = trackArrayAdapter
        }
        trackArrayAdapter?.apply {
            clearAllSections()
            clear()
            addAll(tracks)
        }
    }

    private fun unSubscribeOnTextView() {
        searchTextView?.removeTextChangedListener(textWatcher)
    }

    override fun showOnlineSearchSection(tracks: List<Track>) {
        // Has no effect until setTracksToLocalTracksAdapter has created the adapter.
        trackArrayAdapter?.addOnlineSearchInfo(tracks.size, searchQuery, tracks.isEmpty())
    }

    override fun onMediaStoreScanFinished() {
        loadMyMusicTracks()
    }

    private fun loadMyMusicTracks() {
        // Every reload path ends here, so pages that are not visible never start a query.
        if (!isVisible) return
        presenter?.loadTracks(pageType, searchQuery)
    }

    override fun removeTrack(track: Track) {
        trackArrayAdapter?.removeItem(track)
    }

    /**
     * One adapter serves as both the list adapter and the API adapter.
     */
    override fun getAdapter(): RecyclerBindableAdapter<*, *>? {
        return trackArrayAdapter
    }

    override fun getApiAdapter(): ApiAdapter? {
        return trackArrayAdapter
    }

    override fun showNotFoundError() {
        showContainerWithSpecialMessage(R.string.save_tracks_not_found,
                R.drawable.ic_empty_saved_tracks, null, null)
    }

    override fun showUnknownError() {
        showContainerWithSpecialMessage(R.string.service_unavailable_description,
                R.drawable.no_server_connection, null, null)
    }

    override fun hideContainerWithError() {
        hideEmptyContainer()
    }

    override fun stopLayoutRefresh() {
        cancelLayoutRefreshState()
    }

    /**
     * Uses the same mapping as the analytics report in onFragmentRefresh.
     */
    override fun getTrackPlace(): PlayerState = TrackPlaceFactory.fromPageType(pageType)

    override fun hideFilter() {
        filterContainer?.visibility = View.GONE
    }

    override fun showFilter() {
        filterContainer?.visibility = View.VISIBLE
    }

    companion object {
        const val PLAY_LIST_POPULAR = 1
        const val PLAY_LIST_RANDOM = 2
        const val PLAY_LIST_DOWNLOAD = 4
        const val PLAY_LIST_ARTIST = 5
        const val PLAY_LIST_USERS_TRACKS = 6
        const val PLAY_LIST_CACHED_TRACKS = 7
        const val PLAY_LIST_SOLNOTO_TRACKS = 8
        /**
         * Wait in milliseconds after the last keystroke before a non-empty query is loaded.
         */
        private const val DEFAULT_AUTOCOMPLETE_DELAY = 750L
        /**
         * Identifies the debounce messages, so removeMessages drops only pending search loads.
         */
        private const val MESSAGE_PAGE = 125
    }
}
