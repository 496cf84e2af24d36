/*
 * Shows a paged list of music sets for either a search query or a compilation name, both read from
 * the fragment arguments. Dependencies are injected in onAttach. onCreateView builds the adapter,
 * the pull-to-refresh, the connection-problem view and the list. onViewCreated attaches the
 * presenter and starts the first load. The presenter answers through the MusicSetsView methods,
 * which append sets and toggle progress. Scrolling near the end asks for the next page, and
 * pull-to-refresh and retry taps reload with the same query and name. onDestroyView unhooks every
 * listener and detaches the presenter, so no callback reaches a destroyed view.
 */
package com.app.obrelio.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.AdvertisingAdapterDependencies
import app.analytics.session.ScreenSessionTracker
import app.common.NetworkUtils
import com.app.SpacesItemDecoration
import app.inappupdate.BaseConnectivityFragment
import app.musicset.ui.MusicSetAdapter
import app.musicset.ui.MusicSetClickListener
import app.musicsets.ui.MusicSetsContract
import app.musicsets.ui.MusicSetsView
import provider.AppProvider
import app.scroll.EndlessScrollListener
import com.app.custom.ConnectionProblemView
import app.di.component.AppComponentProvider
import com.app.musicset_detail.RalraRenActivity
import com.p74.player.R
import javax.inject.Inject
import net.solnoto.feature.music_set.api.MusicSet
import network.NetworkStateNotifier
import playback.ObserverHelper

class MusicSetsFragment : BaseConnectivityFragment(), MusicSetClickListener, MusicSetsView {
    //region: injected properties.
    @Inject
    lateinit var presenter: MusicSetsContract

    @Inject
    lateinit var advertisingAdapterDependencies: AdvertisingAdapterDependencies

    @Inject
    lateinit var networkStateManager: NetworkStateNotifier

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    //endregion: injected properties.
    //region: view properties.
    private var refreshLayout: SwipeRefreshLayout? = null
    private var layoutManager: LinearLayoutManager? = null

    private var globalProgress: ProgressBar? = null
    private var pageProgress: ProgressBar? = null
    
    /**
     * Kept as a field so onDestroyView can remove the same instance from the list.
     */
    private var scrollListener: EndlessScrollListener? = null
    // endregion: view properties.
    //region: view references.
    private var adapter: MusicSetAdapter? = null
    private var recyclerView: RecyclerView? = null
    //endregion: view references.
    //region: data.
    private var compilationName: String? = null
    private var searchQuery: String? = null

    //endregion: data.
    public override fun onAttach(context: Context) {
        super.onAttach(context)

        // The application context must implement AppComponentProvider, otherwise this
        // cast throws. Injection here makes the presenter and dependencies ready before
        // onCreateView.
        val applicationContext: Context = context.getApplicationContext()
        val appComponentProvider = applicationContext as AppComponentProvider
        appComponentProvider.getApplicationComponent()
            .musicSetsComponentFactory()
            .create()
            .inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.musicset_recycler_view, container, false)
        // A new adapter is made for each view; onDestroyView drops its click listener and the
        // reference.
        adapter = MusicSetAdapter(advertisingAdapterDependencies)
        adapter!!.setMusicSetClickListener(this)

        // The adapter must exist before setupRecyclerView, because that method hands the field
        // straight to the list.
        setupSwipeRefresh(view)
        setupConnectionProblem(view)
        setupRecyclerView(view)

        globalProgress = view.findViewById<ProgressBar?>(R.id.globalProgressObreLio)
        pageProgress = view.findViewById<ProgressBar?>(R.id.pageProgressObreLio)

        return view
    }

    /**
     * The fragment can outlive its view, so every view reference and listener is released here,
     * and the presenter is detached before super runs.
     */
    override fun onDestroyView() {
        adapter?.setMusicSetClickListener(null)
        
        if (scrollListener != null) {
            recyclerView?.removeOnScrollListener(scrollListener!!)
        }
        recyclerView?.layoutManager = null
        recyclerView?.adapter = null
        recyclerView = null
        layoutManager = null
        
        refreshLayout?.setOnRefreshListener(null)
        refreshLayout = null

        connectionView?.setOnClickListener(null)

        adapter = null

        presenter.detachView()

        super.onDestroyView()
    }

    public override fun onPause() {
        super.onPause()
        // Ads run only while the fragment is resumed.
        adapter?.stopAds()
    }

    public override fun onResume() {
        super.onResume()
        adapter?.startAds()

        // Screen time is reported under the "Music_comps" label.
        ObserverHelper.observeSessionTime(this) { time: Long ->
            myTrackerManager.trackScreenSession("Music_comps", time)
        }
    }

    public override fun retry() {
        retryLoading()
    }

    public override val connectionObserver: NetworkStateNotifier
        get() = networkStateManager

    /**
     * A refresh runs only when the adapter holds zero sets. A null adapter gives null, which is
     * not equal to 0, so nothing happens then.
     */
    public override fun showConnectionStatus(isShowConnectionLostMessage: Boolean) {
        if (isShowConnectionLostMessage && isVisible) {
            if (adapter?.contentCount == 0) {
                presenter.refreshMusicSets(searchQuery, compilationName)
            }
        }
    }

    public override fun checkConnection() {
        // Checks the real network state to choose between the restored and lost handlers.
        if ((NetworkUtils.isNetworkAvailable(getContext()))) {
            onConnectionRestored()
        } else {
            onConnectionLost()
        }
    }

    private fun createScrollListener(): EndlessScrollListener {
        return object : EndlessScrollListener() {
            /**
             * No query or name is passed here, so the page that loads depends on what the
             * presenter kept from its last load or refresh.
             */
            public override fun onLoadMore() {
                presenter.loadNextPage()
            }
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = this.getArguments()
        // Arguments are read here, on each new view, before the presenter is attached.
        searchQuery = args?.getString(EXTRA_SEARCH_QUERY)
        compilationName = args?.getString(EXTRA_COMPILATION_NAME)

        // Open a music set that is waiting to be shown.
        val musicSet: MusicSet? = AppProvider.from(this).getPendingMusicSet()
        if (musicSet != null) {
            // A waiting set opens its detail screen at once, and the list below still loads as
            // usual.
            onMusicSetClick(musicSet)
        }

        val context: Context = requireContext()
        // Attach comes before load, so the presenter's first callbacks already have a view to
        // reach.
        presenter.attachView(this, context)
        presenter.loadMusicSets(searchQuery, compilationName)
    }

    //region: implementation of MusicSetsView.
    public override fun showMusicSets(musicSets: MutableList<MusicSet>) {
        // Appends to what is shown; hideContent or the refresh handler clears the list first.
        adapter?.addMusicSets(musicSets)
    }

    public override fun showGlobalProgress() {
        globalProgress?.setVisibility(View.VISIBLE)
    }

    public override fun showProgress() {
        pageProgress?.setVisibility(View.VISIBLE)
    }

    public override fun hideProgress() {
        // Hides both bars, whichever one was shown.
        pageProgress?.setVisibility(View.GONE)
        globalProgress?.setVisibility(View.GONE)
    }

    public override fun hideRefreshing() {
        refreshLayout?.setRefreshing(false)
    }

    public override fun hideContent() {
        // Shown sets are only ever appended, so the ones of an earlier load are dropped before the
        // first page comes; an error message left from that load is hidden too.
        adapter?.clear()
        connectionView?.reset()
    }

    public override fun showNotFound() {
        // Reported as a short toast, with no empty state in the list itself.
        Toast.makeText(requireContext(), R.string.musicset_list_empty, Toast.LENGTH_SHORT).show()
    }

    //endregion: implementation of MusicSetsView.
    //region: implementation of MusicSetClickListener.
    public override fun onMusicSetClick(musicSet: MusicSet) {
        val intent = Intent(getContext(), RalraRenActivity::class.java)
        // putExtra only accepts a Parcelable or Serializable here, so MusicSet must be one of them
        // for this to compile.
        intent.putExtra(EXTRA_MUSICSETBEAN, musicSet)
        startActivity(intent)
    }

    //endregion: implementation of MusicSetClickListener.
    private fun setupConnectionProblem(view: View) {
        val connectionProblem = view.findViewById<ConnectionProblemView>(R.id.connection_problem_wrapper)
        // Offline, a tap only shows the error again. Online, it clears the error and runs a full
        // load rather than a refresh.
        connectionProblem.setOnClickListener { v ->
            if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                connectionProblem.showNoInternetError()
                return@setOnClickListener
            }
            connectionProblem.reset()
            presenter.loadMusicSets(searchQuery, compilationName)
        }

        connectionView = connectionProblem
    }

    private fun setupRecyclerView(view: View) {
        val scrollListener: EndlessScrollListener = createScrollListener()
        this.scrollListener = scrollListener
        
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        rv.setAdapter(adapter)
        
        this.layoutManager = LinearLayoutManager(requireContext())
        rv.setLayoutManager(layoutManager)

        rv.setItemAnimator(DefaultItemAnimator())
        // The list's size does not depend on its content, so adapter changes need no new layout
        // pass of the list itself.
        rv.setHasFixedSize(true)
        // Puts an 8 dp gap, converted to pixels, between items.
        rv.addItemDecoration(SpacesItemDecoration(NetworkUtils.dpToPx(8)))
        rv.addOnScrollListener(scrollListener)

        recyclerView = rv
    }

    private fun setupSwipeRefresh(view: View) {
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshMusicSet)

        // Starts with black; the theme's swipeRefreshColor replaces it when defined, and
        // getResourceId otherwise falls back to the same black.
        val colors = intArrayOf(android.R.color.black)
        val attributeArray = refreshLayout.getContext().obtainStyledAttributes(intArrayOf(R.attr.swipeRefreshColor))
        colors[0] = attributeArray.getResourceId(0, android.R.color.black)
        // A TypedArray must be recycled after use.
        attributeArray.recycle()

        refreshLayout.setColorSchemeResources(*colors)
        refreshLayout.setOnRefreshListener {
            // Cleared first so that the refreshed first page does not land below the old rows.
            adapter?.clear()
            presenter.refreshMusicSets(searchQuery, compilationName)
        }

        this.refreshLayout = refreshLayout
    }

    companion object {
        /**
         * The factories below are the only code that sets these keys; EXTRA_MUSICSETBEAN keys the
         * set sent to the detail screen.
         */
        private const val EXTRA_SEARCH_QUERY = "extra_search_query"
        private const val EXTRA_COMPILATION_NAME = "extra_compilation_name"
        private const val EXTRA_MUSICSETBEAN = "extra_musicsetbean"

        fun newInstanceForSearch(queryText: String): MusicSetsFragment {
            val result: MusicSetsFragment = MusicSetsFragment()
            val args = Bundle()
            args.putString(EXTRA_SEARCH_QUERY, queryText)
            result.setArguments(args)
            return result
        }

        fun newInstanceForCompilation(compilationName: String): MusicSetsFragment {
            val result: MusicSetsFragment = MusicSetsFragment()
            val args = Bundle()
            args.putString(EXTRA_COMPILATION_NAME, compilationName)
            result.setArguments(args)
            return result
        }
    }
}
