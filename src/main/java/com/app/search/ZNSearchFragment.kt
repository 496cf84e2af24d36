/*
 * Shows search results for the query typed into the host activity's search field, and acts as the
 * view that a search presenter drives through its show and hide callbacks. onCreate builds the
 * presenter and its repositories, onViewCreated attaches this fragment to it, and onDestroyView
 * detaches it, so callbacks arrive only between those two steps. Found tracks fill a paginated
 * list, and the artist, the horizontal music-set list and the suggestion chips are inserted into
 * it as headers. The search history list takes the place of the track list when shown, and
 * scrolling near the end asks the presenter for the next page.
 */
package com.app.search

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.solnoto.core.model.Track
import com.app.adapters.SearchTrackPaginationListAdapter
import com.app.adapters.SimpleRecycleAdapter
import com.app.adapters.utils.EndlessRecyclerViewScrollListener
import com.app.api.Artist
import com.app.custom.ConnectionProblemView
import com.app.custom.SuggestViewGroup
import com.app.feed.model.MusicSetBean
import com.app.obrelio.MusicSetListActivity
import com.app.obrelio.search.MusicSetSearchAdapter
import com.app.ui.activity.MainActivity
import com.app.musicset_detail.RalraRenActivity
import com.p74.player.R
import net.solnoto.zlogger.EventLogger
import com.app.Logger
import app.attrs.AutocompleteAdapter
import constraints.TrackConstraintHelper
import com.app.analytics.event.EventParams
import n9.SearchHistory
import history.SearchHistoryStorage
import items.ListItem
import listeners.TrackItemClickListener
import profile.ProfileRepository
import token.TokenRepository
import provider.AppProvider
import reject.RejectNotifier
import reject.RejectNotifierImpl

/**
 * View references start null and are bound in onCreateView, so the presenter callbacks below do
 * nothing while a view is missing.
 */
class ZNSearchFragment : Fragment(), SearchContract.View {
    private var searchTracksRecyclerView: RecyclerView? = null
    private var connectionProblemView: ConnectionProblemView? = null
    /**
     * Assigned in injectDependency; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackItemClickListener: TrackItemClickListener
    private var pbLoading: ProgressBar? = null
    private var searchTracksAdapter: SearchTrackPaginationListAdapter? = null
    /**
     * Created on the first non-empty showSearchHistory and dropped in onDestroyView.
     */
    private var historyAdapter: SimpleRecycleAdapter? = null
    private var searchHistoryRecyclerView: RecyclerView? = null
    private var clearSearchHistoryButton: View? = null
    private var clearSearchHistoryTitle: TextView? = null
    private var clearSearchHistoryDivider: View? = null
    private var eventLogger: EventLogger? = null
    /**
     * Non-null only while a suggest header has been added to the track list; removeSuggestHeader
     * resets it.
     */
    private var suggestViewGroup: SuggestViewGroup? = null
    private var rejectNotifier: RejectNotifier<com.app.Track>? = null
    private var trackConstraintHelper: TrackConstraintHelper? = null
    var presenter: SearchPresenter? = null

    /**
     * Inflated on its own rather than found in the layout, because it is placed into the track
     * list as a header.
     */
    private var searchMusicSetsRecyclerView: RecyclerView? = null
    private var musicSetsListAdapter: MusicSetSearchAdapter? = null

    private var tvStatus: TextView? = null
    /**
     * Belongs to the host activity and is looked up in onViewCreated; until then getSearchQuery
     * returns an empty string.
     */
    private var vSearchQuery: AutoCompleteTextView? = null

    /**
     * Makes the track list visible even when no tracks are shown yet, so the suggestions can be
     * seen on their own.
     */
    private fun addSuggestHeader(tags: List<String>) {
        val suggestViewGroup = getSuggestViewGroup()
        suggestViewGroup.show(tags, ::onSuggestClick)
        searchTracksAdapter?.addTopHeader(suggestViewGroup)
        searchTracksRecyclerView?.visibility = View.VISIBLE
        eventLogger?.logEvent("search_result_have_suggest")
    }

    /**
     * An existing group is cleared and reused; when none exists, the run block creates one, which
     * needs the fragment to be attached because of requireContext.
     */
    private fun getSuggestViewGroup(): SuggestViewGroup {
        suggestViewGroup?.clear() ?: run {
            suggestViewGroup = SuggestViewGroup(requireContext())
        }
        return suggestViewGroup!!
    }

    /**
     * The clear button leaves the screen as showSearchHistory does for an empty list: empty title,
     * and the button INVISIBLE so the layout keeps its space.
     */
    private fun initSearchHistoryList(view: View) {
        searchHistoryRecyclerView = view.findViewById<RecyclerView>(R.id.search_history_list).apply {
            layoutManager = LinearLayoutManager(context)
        }
        pbLoading = view.findViewById(R.id.pbLoading)
        connectionProblemView = view.findViewById(R.id.connection_problem_wrapper)
        clearSearchHistoryTitle = view.findViewById(R.id.clear_search_history_title)
        clearSearchHistoryDivider = view.findViewById(R.id.clear_search_history_divider)
        clearSearchHistoryButton = view.findViewById(R.id.button_clear_search_history)
        clearSearchHistoryButton?.setOnClickListener {
            presenter?.clearSearchHistory()
            historyAdapter?.clear()
            clearSearchHistoryTitle?.text = resources.getString(R.string.search_history_empty)
            clearSearchHistoryButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * The first callback handles a tapped music set (log, then open its details); the second opens
     * the full music-set list for the current query.
     */
    private fun initSearchMusicSetList(inflater: LayoutInflater) {
        musicSetsListAdapter = MusicSetSearchAdapter({ musicSetBean ->
            logAnalytics(musicSetBean)
            startMusicSetDetail(musicSetBean)
        }, { startMusicSetList() }
        )
        // Inflated with a null parent, so layout parameters on the XML root are not applied here.
        searchMusicSetsRecyclerView =
            inflater.inflate(R.layout.musicset_list_in_search_layout, null) as RecyclerView
        searchMusicSetsRecyclerView!!.layoutManager =
            LinearLayoutManager(searchMusicSetsRecyclerView!!.context, LinearLayoutManager.HORIZONTAL, false)
        searchMusicSetsRecyclerView!!.adapter = musicSetsListAdapter
    }

    /**
     * The footer view is shown by showOnLoadMoreProgress and hidden again when showSearchTracks
     * delivers a page.
     */
    private fun initSearchTrackList(view: View, inflater: LayoutInflater) {
        val loadPageContainer = inflater.inflate(R.layout.list_load_page_footer, null)
        // Rejected tracks need no action from this screen
        trackItemClickListener.setRejectAction { }

        // The !! needs injectDependency to have run first, which onCreate guarantees before
        // onCreateView.
        searchTracksAdapter = SearchTrackPaginationListAdapter(
            trackItemClickListener, trackConstraintHelper!!
        ).also { adapter ->
            adapter.setLoadPageContainer(loadPageContainer)
        }
        searchTracksRecyclerView = view.findViewById<RecyclerView>(R.id.search_tracks_list).apply {
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            itemAnimator = DefaultItemAnimator()
            // The listener calls onLoadMore when scrolling nears the end; whether another page
            // exists is left to the presenter.
            addOnScrollListener(object : EndlessRecyclerViewScrollListener(manager) {
                override fun onLoadMore() {
                    presenter?.loadMore()
                }
            })
            adapter = searchTracksAdapter
        }
    }

    /**
     * Builds the whole dependency graph from AppProvider on each call; it runs once, in onCreate.
     */
    private fun injectDependency() {
        trackConstraintHelper = AppProvider.from(this).trackConstraintHelper
        trackItemClickListener = AppProvider.from(this).component.trackItemClickListener
        rejectNotifier = RejectNotifierImpl(parentFragmentManager)
        eventLogger = AppProvider.from(this).eventLogger
        val authDataSource = AppProvider.from(this).tokenDataSource
        val tokenRepository = TokenRepository(authDataSource)
        val searchRepository = SearchRepository(
            tokenRepository, SearchHistory.get(), ProfileRepository(authDataSource)
        )
        val searchHistoryStorage = SearchHistoryStorage(AppProvider.from(this))
        val searchApi = AppProvider.from(this)
            .component
            .networkComponent
            .searchApi
        presenter = SearchPresenterImpl(searchRepository, searchHistoryStorage, searchApi)
    }

    /**
     * The query is read from the search field at tap time, so it holds whatever the user has typed
     * since the results loaded.
     */
    private fun logAnalytics(musicSetBean: MusicSetBean) {
        val event = EventParams()
        event.put("musicset_name", musicSetBean.title)
        event.put("query_text", getSearchQuery())
        eventLogger?.logEvent("select_music_set_from_search", event)
    }

    /**
     * The position is sent as text, e.g. the third row gives "2".
     */
    private fun logClickOnSearchHistory(position: Int, query: String) {
        val event = EventParams()
        event.put("list_position", position.toString())
        event.put("query_text", query)
        eventLogger?.logEvent("click_on_search_history", event)
    }

    private fun logeNotFoundEvent(query: String) {
        val event = EventParams()
        event.put("query_text", query)
        eventLogger?.logEvent("search_query_not_found", event)
    }

    /**
     * Outside MainActivity the tap is only logged and the suggestion is not applied.
     */
    private fun onSuggestClick(tag: String) {
        eventLogger?.logEvent("select_suggest")
        (activity as? MainActivity)?.acceptSuggest(tag)
    }

    /**
     * Nulling the group makes the next addSuggestHeader create a new one instead of reusing the
     * removed view.
     */
    private fun removeSuggestHeader() {
        if (suggestViewGroup != null) {
            searchTracksAdapter?.removeHeader(suggestViewGroup!!)
            suggestViewGroup = null
        }
    }

    private fun startMusicSetDetail(musicSetBean: MusicSetBean) {
        val intent = Intent(context, RalraRenActivity::class.java).apply {
            putExtra("extra_musicset_url", musicSetBean.url)
        }
        startActivity(intent)
    }

    private fun startMusicSetList() {
        val intent = Intent(context, MusicSetListActivity::class.java).apply {
            putExtra("extra_search_query", getSearchQuery())
        }
        startActivity(intent)
    }

    /**
     * Mirrors showSearchHistory: the history views go away and the track list is shown again.
     */
    override fun hideSearchHistory() {
        searchHistoryRecyclerView?.visibility = View.GONE
        clearSearchHistoryDivider?.visibility = View.GONE
        clearSearchHistoryButton?.visibility = View.GONE
        clearSearchHistoryTitle?.visibility = View.GONE
        searchTracksRecyclerView?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependency()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_search_layout, container, false
        )
        // The track list comes first; the other views are bound afterwards and none depends on the
        // music-set list.
        initSearchTrackList(view, inflater)
        initSearchHistoryList(view)
        initSearchMusicSetList(inflater)
        tvStatus = view.findViewById(R.id.tvStatus)
        return view
    }

    /**
     * Detaching the presenter first stops further callbacks into views that are being torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
        searchTracksAdapter = null
        searchTracksRecyclerView?.adapter = null
        historyAdapter?.setOnItemClickListener(null)
        historyAdapter = null
        // The search field belongs to the activity and outlives this view, so its shared
        // autocomplete adapter is switched off rather than removed.
        val adapter = vSearchQuery?.adapter
        if (adapter is AutocompleteAdapter) {
            adapter.isActive = false
        }
    }

    /**
     * The presenter is told before the superclass call.
     */
    override fun onResume() {
        presenter?.onResume()
        super.onResume()
    }

    /**
     * Rebinds every row each time the fragment starts, before the superclass call.
     */
    override fun onStart() {
        searchTracksAdapter?.notifyDataSetChanged()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached only after onCreateView has bound all views, so the first callbacks can reach
        // them.
        presenter?.attachView(this)

        activity?.let { activity ->
            vSearchQuery = requireActivity().findViewById(R.id.atvSearch)

            // Reuse the activity's autocomplete adapter when it already has one
            val adapter = (vSearchQuery?.adapter as? AutocompleteAdapter)
                ?: AutocompleteAdapter(
                    activity, R.layout.item_autocomplete
                ).also { adapter ->
                    vSearchQuery?.setAdapter(adapter)
                }
            // Paired with isActive = false in onDestroyView, so the adapter is active only while
            // this view exists.
            adapter.isActive = true
        }
    }

    /**
     * Any earlier artist is removed first; a null artist leaves the list without one and does not
     * change its visibility.
     */
    override fun showArtist(artist: Artist?) {
        searchTracksAdapter?.removeAllArtists()
        artist?.let {
            searchTracksAdapter?.addArtist(0, it)
            searchTracksRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * An empty list removes the music-set header, a non-empty one adds it; the !! throws if the
     * music-set list was never inflated.
     */
    override fun showMusicSets(musicSetListItems: List<ListItem>) {
        musicSetsListAdapter?.swapItems(musicSetListItems)
        if (musicSetListItems.isEmpty()) {
            searchMusicSetsRecyclerView?.visibility = View.GONE
            searchTracksAdapter?.removeHeader(searchMusicSetsRecyclerView!!)
        } else {
            searchMusicSetsRecyclerView?.visibility = View.VISIBLE
            searchTracksAdapter?.addHeader(searchMusicSetsRecyclerView!!)
        }
    }

    /**
     * The bold span covers only the query: for "abc" the text is "abc " followed by the not-found
     * string, with bold on characters 0 to 3.
     */
    override fun showNotFound(query: String) {
        val notFound = query + " " + resources.getString(R.string.result_not_found)
        val spannable = SpannableString(notFound)
        val start = 0
        val length: Int = query.length
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, length, 0)
        tvStatus?.apply {
            text = spannable
            visibility = View.VISIBLE
        }
        // INVISIBLE keeps the list's space in the layout while the status text is shown.
        searchTracksRecyclerView?.visibility = View.INVISIBLE
        logeNotFoundEvent(query)
    }

    override fun showSearchHistory(historyValues: List<String>) {
        // resources throws when the fragment is not attached, so nothing is done then.
        if (isAdded) {
            searchHistoryRecyclerView?.visibility = View.VISIBLE
            searchTracksRecyclerView?.visibility = View.GONE
            clearSearchHistoryDivider?.visibility = View.VISIBLE
            clearSearchHistoryButton?.visibility = View.VISIBLE
            clearSearchHistoryTitle?.visibility = View.VISIBLE

            if (historyValues.isEmpty()) {
                historyAdapter?.clear()
                clearSearchHistoryTitle?.text = resources.getString(R.string.search_history_empty)
                clearSearchHistoryButton?.visibility = View.INVISIBLE
            } else {
                clearSearchHistoryTitle?.text = resources.getString(R.string.search_history)
                clearSearchHistoryButton?.visibility = View.VISIBLE
                // An existing adapter just gets the new list; the branch after ?: builds the
                // adapter, stores it and attaches it to the RecyclerView, since the trailing also
                // belongs to that branch.
                historyAdapter?.setItems(historyValues.toMutableList())
                    ?: SimpleRecycleAdapter(historyValues.toMutableList()).apply {
                        setOnItemClickListener { row, position ->
                            try {
                                // The row shows the entry of the latest list given to the adapter.
                                val query = row.findViewById<TextView>(android.R.id.text1).text.toString()
                                logClickOnSearchHistory(position, query)
                                // A click can arrive after the view is gone, so the field and the
                                // activity are checked before running the search.
                                if (vSearchQuery != null && activity != null) {
                                    vSearchQuery?.setText(query)
                                    vSearchQuery?.dismissDropDown()
                                    (activity as? MainActivity)?.runSearch()
                                }
                            } catch (e: Exception) {
                                // Any failure while handling the tap is logged and does not crash
                                // the screen.
                                Logger.e(this, e)
                            }
                        }
                        historyAdapter = this
                    }.also { adapter -> searchHistoryRecyclerView?.adapter = adapter }
            }
        }
    }

    override fun showSearchTracks(tracks: List<Track>) {
        searchTracksRecyclerView?.visibility = View.VISIBLE
        // Replacing the list ends the load-more state, so the page footer is hidden right after.
        searchTracksAdapter?.submitList(tracks)
        searchTracksAdapter?.hidePageFooter()
    }

    override fun showSuggests(suggests: List<String>) {
        // The suggest header needs a context and the track adapter, so failures such as a detached
        // fragment are logged instead of thrown.
        try {
            if (suggests.isNotEmpty()) {
                addSuggestHeader(suggests)
            } else {
                removeSuggestHeader()
            }
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    private fun getSearchQuery(): String {
        // Returns an empty string when the field has not been found yet.
        return if (vSearchQuery?.text != null) vSearchQuery!!.text.toString() else ""
    }

    override fun clearSearchTracks() {
        searchTracksAdapter?.clear()
    }

    override fun hideErrorMessage() {
        connectionProblemView?.reset()
    }

    override fun hideLoadingProgress() {
        pbLoading?.visibility = View.GONE
    }

    override fun hideNotFound() {
        tvStatus?.visibility = View.GONE
    }

    fun onSearchRequest() {
        // Searches with the field's current text; an empty query is handed to the presenter
        // unchanged.
        presenter?.search(getSearchQuery())
    }

    override fun showLoadingProgress() {
        pbLoading?.visibility = View.VISIBLE
    }

    override fun showNoInternetConnection() {
        connectionProblemView?.showNoInternetError()
    }

    override fun showOnLoadMoreProgress(loadedItemsSize: Int) {
        // The number of items already loaded is passed on to the adapter's page footer.
        searchTracksAdapter?.showPageFooter(loadedItemsSize)
    }

    override fun showUnknownError() {
        // Any error that is not a connection problem is shown as a server error.
        connectionProblemView?.showNoServerError()
    }
}
