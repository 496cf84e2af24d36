/*
 * Shows a paged list of music sets for a search query, a compilation name or a default listing,
 * chosen from its arguments, and opens a set's screen when it is clicked. The presenter is built
 * in onCreate, attached in onStart and detached in onStop, where the adapter's subscriptions are
 * also cleared. While attached, the presenter calls back through the MusicSetListView methods to
 * switch between list, empty, loading and error states. The RecyclerView chains the set adapter
 * with a load-more row and a retry row through ConcatAdapter. Scrolling near the end asks for the
 * next page, a failed page shows the retry row, and the retry row's callback retries.
 */
package com.app.obrelio

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import application.app
import com.app.SpacesItemDecoration
import com.app.adapters.LoadMoreAdapter
import com.app.adapters.RetryLoadingAdapter
import com.app.adapters.musicset.MusicSetClickListener
import com.app.adapters.musicset.MusicSetLoadMoreListener
import com.app.custom.ConnectionProblemView
import com.app.feed.model.MusicSetBean
import com.app.musicset_detail.RalraRenActivity
import com.p74.player.R
import common.Defaults
import interactor.AuthInteractor
import network.NetworkChecker
import paging.PagedItems
import utils.dpToPx

class MusicSetListFragment : Fragment(), MusicSetListView {

  private var presenter: MusicSetListPresenter? = null
  private var recyclerView: RecyclerView? = null
  private var pbLoading: ProgressBar? = null
  private var emptyMusicsetListView: View? = null
  private var swipeRefreshLayout: SwipeRefreshLayout? = null
  private var connectionProblemView: ConnectionProblemView? = null

  /**
   * These callbacks use loadMoreAdapter and retryLoadingAdapter, which are declared below. This
   * works because the callbacks run only after construction, once both fields are set.
   */
  private val musicSetAdapter: MusicSetListAdapter = MusicSetListAdapter(
      MusicSetClickListener { musicSetBean ->
        presenter?.onMusicSetClicked(musicSetBean)
      },
      object : MusicSetLoadMoreListener {
        override fun onLoadMoreStarted() {
          loadMoreAdapter.showLoading()
        }

        override fun onLoadMoreFinished() {
          loadMoreAdapter.hideLoading()
        }

        override fun onLoadMoreFailed() {
          retryLoadingAdapter.showRetryLoadingView()
        }

        override fun onLoadMoreRetry() {
          retryLoadingAdapter.hideRetryLoadingView()
          loadMoreAdapter.showLoading()
        }
      }
  )
  private val loadMoreAdapter = LoadMoreAdapter()
  /**
   * Passing true makes the adapter report a retry, so the retry row is swapped for the loading
   * row.
   */
  private val retryLoadingAdapter = RetryLoadingAdapter {
    musicSetAdapter.tryLoadMore(true)
  }

  private var onScrollListener: RecyclerView.OnScrollListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val eventLogger = requireContext().app.eventLogger

    presenter = MusicSetListPresenterImpl(
        eventLogger,
        MusicSetRepository(
            AuthInteractor(app
                .tokenDataSource),
            MusicSetMapper(),
            Defaults
        ),
        NetworkChecker(requireContext())
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater
      .inflate(R.layout.fragment_musicset_list, container, false)
      .apply {
        pbLoading = findViewById<ProgressBar>(R.id.pb_loading).apply {
          visibility = View.GONE
        }

        // The scroll listener captures this instance; it is the same manager given to the
        // RecyclerView below.
        val layoutManager = LinearLayoutManager(this@MusicSetListFragment.context)
        onScrollListener = object : RecyclerView.OnScrollListener() {
          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls count, and none while the retry row is showing, so a failed
            // page waits for an explicit retry instead of being refetched on every scroll.
            if (dy > 0 && retryLoadingAdapter.itemCount == 0) {
              // itemCount covers the load-more and retry rows too. Example: with 20 rows and the
              // last visible at position 17, 17 + 3 >= 20 triggers a load.
              if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >=
                  layoutManager.itemCount) {
                musicSetAdapter.tryLoadMore(false)
              }
            }
          }
        }

        recyclerView = findViewById<RecyclerView>(R.id.musicset_list).apply {
          this.layoutManager = layoutManager
          this.adapter = ConcatAdapter(musicSetAdapter, loadMoreAdapter, retryLoadingAdapter)
          setHasFixedSize(true)
          addItemDecoration(SpacesItemDecoration(8.dpToPx()))
          addOnScrollListener(onScrollListener!!)
        }

        emptyMusicsetListView = findViewById(R.id.empty_musicset_list_message)

        connectionProblemView = findViewById(R.id.connection_problem_view)

        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
          // Resolves the themed refresh colour to a resource id, falling back to black, and
          // recycles the TypedArray once it has been read.
          val attrs = intArrayOf(R.attr.swipeRefreshColor)
          val typedArray = requireContext().obtainStyledAttributes(attrs)
          val refreshColor = typedArray.getResourceId(0, android.R.color.black)
          typedArray.recycle()

          setColorSchemeResources(refreshColor)
          setOnRefreshListener {
            // Clears any pending page failure, since a refresh replaces the list.
            retryLoadingAdapter.hideRetryLoadingView()
            presenter?.refresh()
          }
        }
      }

  override fun onDestroyView() {
    // Drops the view-bound listeners, adapter, layout manager and view fields, because the
    // fragment outlives its view.
    recyclerView?.adapter = null
    recyclerView?.layoutManager = null
    swipeRefreshLayout?.setOnRefreshListener(null)
    onScrollListener?.let {
      recyclerView?.removeOnScrollListener(it)
      onScrollListener = null
    }
    recyclerView = null
    pbLoading = null
    emptyMusicsetListView = null
    swipeRefreshLayout = null
    connectionProblemView = null
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    presenter?.attachView(this)
  }

  override fun onStop() {
    super.onStop()
    presenter?.detachView()
    // Disposes the paging subscriptions so no items or load callbacks arrive while stopped.
    musicSetAdapter.clear()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val token = requireContext()
        .app
        .authToken
    // Missing arguments act as an empty bundle, which leads to the default listing.
    val arguments = this.arguments ?: Bundle()
    val searchQuery = arguments.getString(EXTRA_SEARCH_QUERY)
    val compilationName = arguments.getString(EXTRA_COMPILATION_NAME)
    // A search query wins when both a query and a compilation name are present.
    when {
      searchQuery != null -> presenter?.searchMusicSets(searchQuery)
      compilationName != null -> presenter?.loadCompilationMusicSets(compilationName, token)
      else -> presenter?.loadMusicSets()
    }
  }

  /**
   * Stops the refresh spinner and resets the error view before handing the new source to the
   * adapter.
   */
  override fun showMusicSets(musicSets: PagedItems<MusicSetBean>) {
    recyclerView?.visibility = View.VISIBLE
    emptyMusicsetListView?.visibility = View.GONE
    swipeRefreshLayout?.isRefreshing = false
    connectionProblemView?.reset()

    musicSetAdapter.submitList(musicSets)
  }

  override fun showEmptyMusicSetsList() {
    emptyMusicsetListView?.visibility = View.VISIBLE
    recyclerView?.visibility = View.GONE
    swipeRefreshLayout?.isRefreshing = false
    connectionProblemView?.reset()
  }

  override fun showConnectionToServerError() {
    emptyMusicsetListView?.visibility = View.GONE
    recyclerView?.visibility = View.GONE
    swipeRefreshLayout?.isRefreshing = false
    connectionProblemView?.showNoServerError()
  }

  override fun showNoInternetConnection() {
    emptyMusicsetListView?.visibility = View.GONE
    recyclerView?.visibility = View.GONE
    swipeRefreshLayout?.isRefreshing = false
    connectionProblemView?.showNoInternetError()
  }

  override fun showUnknownError() {
    emptyMusicsetListView?.visibility = View.GONE
    recyclerView?.visibility = View.GONE
    swipeRefreshLayout?.isRefreshing = false
    connectionProblemView?.showUnknownError()
  }

  /**
   * INVISIBLE keeps the list's layout space while the progress bar shows; the swipe spinner is
   * stopped so only one indicator appears.
   */
  override fun showLoadingProgress() {
    pbLoading?.visibility = View.VISIBLE
    recyclerView?.visibility = View.INVISIBLE
    emptyMusicsetListView?.visibility = View.INVISIBLE
    connectionProblemView?.reset()
    swipeRefreshLayout?.isRefreshing = false
  }

  override fun hideLoadingProgress() {
    pbLoading?.visibility = View.GONE
  }

  override fun showMusicSet(musicSet: MusicSetBean) {
    val intent = Intent(
        activity, RalraRenActivity::class.java
    ).apply {
      // The set opens by its address in the music set screen.
      putExtra("extra_musicset_url", musicSet.url)
    }
    startActivity(intent)
  }

  companion object {
    const val EXTRA_SEARCH_QUERY = "extra_search_query"
    const val EXTRA_COMPILATION_NAME = "extra_compilation_name"
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private const val VISIBLE_THRESHOLD = 3

    /**
     * Builds a fragment whose arguments make onViewCreated run a search.
     */
    fun newSearchInstance(searchQuery: String): MusicSetListFragment {
      return MusicSetListFragment()
          .apply {
            arguments = Bundle().apply {
              putString(EXTRA_SEARCH_QUERY, searchQuery)
            }
          }
    }

    /**
     * Builds a fragment whose arguments make onViewCreated load that compilation with the app's
     * auth token.
     */
    fun newCompilationInstance(compilationName: String): MusicSetListFragment {
      return MusicSetListFragment()
          .apply {
            arguments = Bundle().apply {
              putString(EXTRA_COMPILATION_NAME, compilationName)
            }
          }
    }
  }
}
