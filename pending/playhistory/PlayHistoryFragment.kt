/*
 * Shows the play history as a list driven by an injected SearchPresenter, which answers through
 * showTracks, showEmpty and setHasMoreItems. Dependencies are injected in onAttach from the
 * application component and then handed to the base class through createPresenter and
 * getDependencies. Text typed into an attached AutoCompleteTextView is sent to the presenter's
 * search, and the stored filter text decides whether an empty result shows a not-found message or
 * the empty-history state that links to the main screen. Track deletions, network changes and
 * pending reloads from the shared list fragment adjust the adapter and the empty views.
 */
package playhistory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.session.ScreenSessionTracker
import library.TrackLibraryHolder
import app.navigation.MainSection
import app.playback.Analytics
import app.playback.PlayHistory
import app.ui.tracklist.BaseContentListDependencies
import app.ui.tracklist.BaseContentListFragment
import app.ui.tracklist.SearchPresenter
import app.ui.tracklist.SearchResultsView
import com.app.activity.MainActivity
import com.app.di.component.IApplicationComponentProvider
import com.app.ui.fragments.SolnotoListFragment
import com.p74.player.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track
import playback.ObserverHelper

class PlayHistoryFragment: BaseContentListFragment<SearchResultsView, SearchPresenter>(),
    SearchResultsView {
    @Inject
    internal lateinit var presenter: SearchPresenter
    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker
    @Inject
    lateinit var baseContentListDependencies: BaseContentListDependencies
    /**
     * Holds the last text passed to the presenter's search. It stays null until the filter view
     * first emits, and it chooses between the search-empty state and the history-empty state.
     */
    private var filterText: String? = null

    override fun createPresenter(): SearchPresenter {
        return presenter
    }

    override fun getDependencies(): BaseContentListDependencies {
        return baseContentListDependencies
    }

    private val hasFilterText: Boolean
        get() = !filterText.isNullOrEmpty()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This call fills the lateinit fields, so reading presenter or baseContentListDependencies
        // before attach throws UninitializedPropertyAccessException.
        context.injectDependencies()
    }

    private fun Context.injectDependencies() {
        (applicationContext as IApplicationComponentProvider).applicationComponent()
            .playHistoryInjectorFactory().create()
            .inject(this@PlayHistoryFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // With no item animator, replaceItems and removeItem2 change rows without animation.
        recyclerView?.itemAnimator = null
        return view
    }


    override fun onResume() {
        super.onResume()
        // The observer is registered on every resume. Its callback reports a "Play_history" screen
        // session with the track id converted to Long.
        ObserverHelper.observe(this) { trackId -> myTrackerManager.trackScreenSession("Play_history", trackId.toLong()) }
    }

    override fun showTracks(tracks: List<Track>) {
        adapter?.replaceItems(tracks)
    }

    override fun setHasMoreItems(hasMoreItems: Boolean) {
        // While a filter is active and the adapter is still empty, the empty view is hidden and
        // any pending reload is honoured before the base class updates paging.
        if (isAdapterEmpty && hasFilterText) {
            hideEmptyState()
            reloadIfPending()
        }
        super.setHasMoreItems(hasMoreItems)
    }

    override fun loadNextPage() {
        Analytics.logEvent(PlayHistory.EMPTY)
    }


    override fun showEmpty() {
        hideEmptyState()
        // When filterText is null, only hideEmptyState runs, so nothing is shown. For the text
        // "abc", the not-found message is shown with "abc".
        filterText?.let { text -> showSearchEmptyState(R.string.result_not_found, text)
        }
    }

    override fun onTrackDeleted(trackId: Long) {
        // The library lookup runs on Default and the adapter change hops to Main. An unknown id
        // ends the coroutine with no change, and tracks of type 1 stay in the list. super runs at
        // once rather than after the lookup.
        lifecycleScope.launch(Dispatchers.Default) {
            val track = TrackLibraryHolder.get().findTrack(trackId)?:return@launch
            if (track.type != 1) {
                withContext(Dispatchers.Main) { adapter?.removeItem2(track) }
            }
        }
        super.onTrackDeleted(trackId)
    }

    override fun onNetworkLost() {
        super.onNetworkLost()
        updateConnectionView()
    }

    override fun onNetworkAvailable() {
        super.onNetworkAvailable()
        updateConnectionView()
    }

    override fun reloadOnConnection() {
        if (hasFilterText) {
            showEmpty()
        } else {
            showEmptyState()
        }
    }

    override fun setupFooter() {
        super.setupFooter()
        hideProgress()
    }

    private fun reloadIfPending() {
        // This acts only while the fragment is visible. The flag lives on the shared
        // SolnotoListFragment instance and is cleared after scrolling, so a pending reload is
        // handled once.
        if (isVisible) {
            val listFragmentState = SolnotoListFragment.instance
            if (listFragmentState.isReloadPending) {
                scrollToPlayingTrack()
                listFragmentState.setReloadPending(false)
            }
        }
    }

    fun setFilterTextView(textView: AutoCompleteTextView?) {
        if (textView == null)
            return

        // Collection runs only while RESUMED and restarts on each resume. collectLatest cancels a
        // pending 750 ms wait when new text arrives, so only the last text in that window is
        // searched. Empty text is searched at once, and a null value passes null to search.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                textView.textChanges().collectLatest { charSequence ->
                    // Debounce non-empty input before searching.
                    if (charSequence?.isNotEmpty() == true)
                        delay(750)
                    charSequence?.toString().let {
                        filterText = it
                        attachedPresenter?.search(it)
                    }
                }
            }
        }
    }

    fun showEmptyState(){
        // The button opens MainActivity on the popular section.
        showEmptyState(R.string.listen_tracks_not_found, R.drawable.empty_listen_history, R.string.go_to_main, View.OnClickListener {
            val context = requireContext()
            context.startActivity(MainActivity.newIntent(requireContext(), MainSection.SECTION_POPULAR))
        })
    }

    fun reloadList() {
        // The adapter is cleared and the empty state is shown without asking the presenter for new
        // data.
        clearPresenterList()
        showEmptyState()
    }

    fun clearPresenterList(){
        adapter?.clear()
    }

    companion object {

    }
}
