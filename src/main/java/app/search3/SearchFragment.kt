/*
 * Runs the search screen as the passive view of SearchPresenter: the presenter calls the
 * SearchView methods to show tracks, an artist row, music sets, suggestions, history, progress and
 * error states, and the fragment passes clicks, scroll-to-end and search submissions back to it.
 * Almost every list shares one RecyclerView and its TrackListAdapter2. The music set row and the
 * suggestion view are added to that adapter as header views rather than placed in the layout.
 * Dependencies must be injected in onCreate before onCreateView builds the adapters. The presenter
 * is attached in onViewCreated and detached in onDestroyView.
 */
package app.search3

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
import app.adapters.AdvertisingAdapterDependencies
import app.adapters.StringListAdapter
import app.adapters.TrackListAdapter2
import app.analytics.session.ScreenSessionTracker
import app.attrs.AutocompleteAdapter
import constraints.TrackConstraintHelper
import listeners.TrackClickListener
import app.pagination.PageLoader
import app.scroll.EndlessScrollListener
import com.app.activity.MainActivity
import com.app.custom.ConnectionProblemView
import com.app.custom.SuggestListView
import app.di.component.AppComponentProvider
import com.app.musicset_detail.RalraRenActivity
import com.app.obrelio.ui.ObreLioActivity
import com.p74.player.R
import javax.inject.Inject
import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet
import playback.ObserverHelper

class SearchFragment : Fragment(), SearchView {

    /**
     * Not part of this fragment's layout: it is looked up in the host activity in onViewCreated,
     * so it stays null until then, and also if the activity has no such view.
     */
    private var searchInput: AutoCompleteTextView? = null
    private var progressBar: ProgressBar? = null
    private var connectionProblemView: ConnectionProblemView? = null
    private var tracksAdapter: TrackListAdapter2? = null
    private var tracksList: RecyclerView? = null
    private var musicSetsList: RecyclerView? = null
    private var musicSetsAdapter: MusicSetsAdapter? = null
    private var suggestsPopup: SuggestListView? = null
    private var historyList: RecyclerView? = null
    private var historyAdapter: StringListAdapter? = null
    private var historyDivider: View? = null
    private var clearHistoryButton: View? = null
    private var historyTitle: TextView? = null
    private var statusView: TextView? = null

    @Inject
    internal lateinit var presenter: SearchPresenter

    @Inject
    internal lateinit var trackConstraintHelper: TrackConstraintHelper

    @Inject
    internal lateinit var advertisingAdapterDependencies: AdvertisingAdapterDependencies

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    /**
     * The overload that carries a position goes to a different presenter method and drops the
     * withCounter flag.
     */
    private val trackClickListener = object : TrackClickListener {
        override fun onTrackClick(track: Track, withCounter: Boolean) {
            presenter.onTrackClick(track, withCounter)
        }

        override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
            presenter.onTrackPositionClick(track, position)
        }
    }

    /**
     * Gives an empty string when the input was not found, so submitSearch and openMusicSetsScreen
     * never pass null.
     */
    private val searchText: String
        get() = searchInput?.text?.toString() ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateView, because setupTracksList reads the lateinit helpers;
        // reading them earlier would throw UninitializedPropertyAccessException.
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: setupTracksList creates tracksAdapter and setupMusicSetsList creates
        // musicSetsList, and both must exist before the presenter can call showMusicSets.
        return inflater.inflate(R.layout.fragment_search_layout, container, false)!!.apply {
            setupTracksList(this, inflater)
            setupHistoryViews(this)
            setupMusicSetsList(inflater)
            statusView = findViewById<TextView>(R.id.tvStatus)
        }
    }

    /**
     * The autocomplete adapter belongs to the activity's input and outlives this view, so it is
     * only switched off here; onViewCreated switches it back on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        tracksAdapter = null
        tracksList?.adapter = null
        historyAdapter?.setListener(null)
        historyAdapter = null
        val testAdapter = searchInput?.getAdapter()
        if (testAdapter is AutocompleteAdapter) {
            testAdapter.setActive(false)
        }
    }

    override fun onResume() {
        presenter.onResume()
        super.onResume()
        // Each value passed to the callback is sent as a Long with the screen name "Search".
        ObserverHelper.observe(this) { ms ->
            myTrackerManager.sendTrackScreenSessionEvent("Search", ms.toLong())
        }
    }

    override fun onStart() {
        // Rebinds every row of the track list each time the fragment starts; before onCreateView
        // the adapter is null and nothing happens.
        tracksAdapter?.notifyDataSetChanged()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this)
        if (activity != null) {
            // Reuses the adapter already set on the activity's input and creates one only when
            // there is none, so a recreated view does not replace it.
            searchInput = requireActivity().findViewById<AutoCompleteTextView>(R.id.atvSearch)
            var testAdapter = searchInput?.getAdapter()
            var adapter: AutocompleteAdapter? = null
            if (testAdapter is AutocompleteAdapter) {
                adapter = testAdapter
            }
            if (adapter == null) {
                adapter = AutocompleteAdapter(activity, R.layout.item_autocomplete)
                searchInput?.setAdapter(adapter)
            }
            adapter.setActive(true)
        }
    }

    override fun showProgress() {
        progressBar?.setVisibility(View.VISIBLE)
    }

    /**
     * A non-null loader is always handed to the adapter, even with no pages. For example, a loader
     * with zero pages is stored, but the row is hidden and removed as a header. The !! relies on
     * setupMusicSetsList having run in onCreateView.
     */
    override fun showMusicSets(musicSets: PageLoader<MusicSet>?) {
        musicSets?.let {
            musicSetsAdapter?.setMusicSets(it)
        }
        if (musicSets == null || musicSets.pages.isEmpty()) {
            musicSetsList?.setVisibility(View.GONE)
            tracksAdapter?.removeHeader(musicSetsList!!)
        } else {
            musicSetsList?.setVisibility(View.VISIBLE)
            tracksAdapter?.addHeader(musicSetsList!!)
        }
    }

    override fun hideProgress() {
        progressBar?.setVisibility(View.GONE)
    }

    override fun hideStatusView() {
        statusView?.setVisibility(View.GONE)
    }

    override fun showArtist(artist: Artist?) {
        // The old artist row is cleared first, so repeated calls never stack rows; a null artist
        // only clears it and leaves the list visibility as it was.
        tracksAdapter?.clearArtistRow()
        if (artist != null) {
            tracksAdapter?.setArtistRow(0, artist)
            tracksList?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Only shows the footer for the given page number; the presenter does the fetch.
     */
    override fun loadNextPage(nextPageNumber: Int) {
        tracksAdapter?.showLoadPage(nextPageNumber)
    }

    override fun resetConnectionProblem() {
        connectionProblemView?.reset()
    }

    override fun showTracks(tracks: List<Track>) {
        tracksList?.setVisibility(View.VISIBLE)
        // Replaces the whole list and then hides the paging footer that loadNextPage showed.
        tracksAdapter?.submitList(tracks)
        tracksAdapter?.hideLoadPage()
    }

    override fun showConnectionProblem() {
        connectionProblemView?.showNoServerError()
    }

    override fun hideConnectionProblem() {
        connectionProblemView?.showNoInternetError()
    }

    override fun clearTracks() {
        tracksAdapter?.clear()
    }

    override fun hideTracksLoading() {
        tracksAdapter?.hideLoadPage()
    }

    /**
     * The inverse of showSearchHistory: it hides all four history views and shows the track list.
     */
    override fun showTracksView() {
        historyList?.setVisibility(View.GONE)
        historyDivider?.setVisibility(View.GONE)
        clearHistoryButton?.setVisibility(View.GONE)
        historyTitle?.setVisibility(View.GONE)
        tracksList?.setVisibility(View.VISIBLE)
    }

    /**
     * An empty list removes the suggestion header completely rather than showing an empty one.
     */
    override fun onSuggestsLoaded(suggests: List<String>) {
        try {
            if (!suggests.isEmpty()) {
                showSuggests(suggests)
            } else {
                dismissSuggests()
            }
        } catch (ex: Exception) {
        }
    }

    private fun showSuggests(suggests: List<String>) {
        val popup = getSuggestsPopup()
        popup.showSuggestions(suggests, object : SuggestListView.SuggestClickListener { override fun onSuggestClick2(suggestName: String) = onSuggestClick(suggestName) })
        // The suggestion view goes into the track adapter as a header, so it scrolls with the
        // results.
        tracksAdapter?.insertHeader(popup)
        tracksList?.setVisibility(View.VISIBLE)
    }

    private fun dismissSuggests() {
        // Setting the field to null afterwards makes the next showSuggests build a fresh
        // SuggestListView.
        if (suggestsPopup != null) {
            tracksAdapter?.removeHeader(suggestsPopup!!)
        }
        suggestsPopup = null
    }

    /**
     * Creates the view lazily; on reuse it first hides the previous suggestions before
     * showSuggestions fills it again.
     */
    private fun getSuggestsPopup(): SuggestListView {
        if (suggestsPopup == null) {
            suggestsPopup = SuggestListView(requireContext())
        } else {
            suggestsPopup!!.hideSuggestions()
        }
        return suggestsPopup!!
    }

    override fun showSearchHistory(historyValues: List<String>) {
        // The resources property needs an attached context and throws IllegalStateException when
        // the fragment is not added, so the method returns before touching it.
        if (!isAdded) return

        historyList?.setVisibility(View.VISIBLE)
        tracksList?.setVisibility(View.GONE)

        historyDivider?.setVisibility(View.VISIBLE)
        clearHistoryButton?.setVisibility(View.VISIBLE)
        historyTitle?.setVisibility(View.VISIBLE)

        // With no entries the clear button is INVISIBLE rather than GONE, which overrides the
        // VISIBLE set just above and keeps its space in the layout.
        if (historyValues.isEmpty()) {
            historyAdapter?.clear()
            historyTitle?.setText(resources.getString(R.string.search_history_empty))
            clearHistoryButton?.setVisibility(View.INVISIBLE)
        } else {
            historyTitle?.setText(resources.getString(R.string.search_history))
            clearHistoryButton?.setVisibility(View.VISIBLE)
            // The adapter and its click listener are created once and later calls only swap the
            // items; each call passes its own copy of the list.
            if (historyAdapter != null) {
                historyAdapter!!.setItems(ArrayList(historyValues))
            } else {
                historyAdapter = StringListAdapter(ArrayList(historyValues))
                historyAdapter!!.setListener(StringListAdapter.Listener { v, _ ->
                    try {
                        // The row shows the entry of the latest list given to the adapter.
                        val query = v.findViewById<TextView>(android.R.id.text1).text.toString()
                        val mainActivity = activity
                        // The chosen entry is written into the activity's input and its dropdown
                        // is closed. A search starts only when the host is MainActivity; in any
                        // other host only the text is set.
                        if (searchInput != null && mainActivity != null) {
                            searchInput!!.setText(query)
                            searchInput!!.dismissDropDown()
                            if (mainActivity is MainActivity) {
                                mainActivity.performSearch()
                            }
                        }
                    } catch (ex: Exception) {
                    }
                })
                historyList?.setAdapter(historyAdapter)
            }
        }
    }

    private fun setupTracksList(container: View, inflater: LayoutInflater) {
        // The footer is inflated without a parent because TrackListAdapter2 hosts it as its
        // load-page view.
        val loadPageView = inflater.inflate(R.layout.list_load_page_footer, null)
        tracksAdapter = TrackListAdapter2(
            trackClickListener,
            trackConstraintHelper,
            advertisingAdapterDependencies
        )
        tracksAdapter!!.bindLoadPageContainer(loadPageView)
        tracksList = container.findViewById<View>(R.id.search_tracks_list) as RecyclerView
        tracksList!!.setLayoutManager(LinearLayoutManager(tracksList!!.getContext()))
        tracksList!!.setItemAnimator(DefaultItemAnimator())
        tracksList!!.addOnScrollListener(object : EndlessScrollListener() {
            // When the list is scrolled near its end the presenter decides whether another page
            // exists, and it answers through loadNextPage and showTracks.
            override fun onLoadMore() {
                presenter.onScrolledToEnd()
            }
        })
        tracksList!!.setAdapter(tracksAdapter)
    }

    /**
     * Besides the history views, this also binds the progress bar and the connection problem view.
     */
    private fun setupHistoryViews(root: View) {
        historyList = root.findViewById<View>(R.id.search_history_list) as RecyclerView
        historyList!!.setLayoutManager(LinearLayoutManager(historyList!!.getContext()))
        progressBar = root.findViewById<View>(R.id.pbLoading) as ProgressBar
        connectionProblemView = root.findViewById<View>(R.id.connection_problem_wrapper) as ConnectionProblemView
        historyTitle = root.findViewById<View>(R.id.clear_search_history_title) as TextView
        historyDivider = root.findViewById(R.id.clear_search_history_divider)
        clearHistoryButton = root.findViewById(R.id.button_clear_search_history)
        if (clearHistoryButton != null) {
            clearHistoryButton!!.setOnClickListener(View.OnClickListener { v: View? ->
                presenter.clearHistory()
                historyAdapter?.clear()
                historyTitle?.setText(resources.getString(R.string.search_history_empty))
                clearHistoryButton?.setVisibility(View.INVISIBLE)
            })
        }
    }

    private fun setupMusicSetsList(inflater: LayoutInflater) {
        musicSetsAdapter = MusicSetsAdapter(
            { musicSet: MusicSet -> openMusicSetDetail(musicSet) },
            object : MusicSetsAdapter.Listener {
                override fun onMoreClick() {
                    openMusicSetsScreen()
                }
            })
        // Built in code, not taken from the layout; it is shown only as a header of tracksAdapter,
        // through showMusicSets.
        musicSetsList = RecyclerView(requireContext())
        musicSetsList!!.setLayoutManager(
            LinearLayoutManager(
                musicSetsList!!.getContext(),
                RecyclerView.HORIZONTAL,
                false
            )
        )
        musicSetsList!!.setAdapter(musicSetsAdapter)
    }

    private fun injectDependencies() {
        ((requireContext().applicationContext) as AppComponentProvider)
            .appComponent
            .searchComponent()
            .create()
            .inject(this)
    }

    private fun onSuggestClick(suggestName: String) {
        val activity = getActivity()
        // Suggestion clicks are handled only when the host is MainActivity; other hosts ignore
        // them.
        if (activity is MainActivity) {
            activity.searchSuggest(suggestName)
        }
    }

    private fun openMusicSetDetail(musicSet: MusicSet) {
        val i = Intent(getContext(), RalraRenActivity::class.java)
        i.putExtra("extra_musicsetbean", musicSet)
        startActivity(i)
    }

    private fun openMusicSetsScreen() {
        val i = Intent(getContext(), ObreLioActivity::class.java)
        // Passes the current query, or an empty string, so the opened screen can list music sets
        // for it.
        i.putExtra("extra_search_query", searchText)
        startActivity(i)
    }

    override fun showNoResults(query: String) {
        val qoute = " "
        val infoNoMusic = query + qoute + resources.getString(R.string.result_not_found)
        val span = SpannableString(infoNoMusic)
        // Only the query's characters are bold. For example, the query "rock" bolds characters 0
        // to 4, and qoute and the not-found text stay plain.
        span.setSpan(StyleSpan(Typeface.BOLD), 0, query.length, 0)
        statusView?.setText(span)
        statusView?.setVisibility(View.VISIBLE)
        tracksList?.visibility = View.INVISIBLE
    }

    /**
     * Called from outside the fragment; it reads the text from the activity's input.
     */
    fun submitSearch() {
        presenter.search(searchText)
    }
}
