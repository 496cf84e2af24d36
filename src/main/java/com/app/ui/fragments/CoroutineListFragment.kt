package com.app.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiAdapter
import app.adapters.HeaderFooterAdapter
import app.adapters.TrackArrayAdapter
import app.ui.tracklist.ListDependencies
import com.app.adapters.RecyclerBindableAdapter
import com.app.custom.CoroutineScopeDelegate
import com.p74.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import network.NetworkStateNotifier
import kotlin.coroutines.CoroutineContext

/**
 * A track list screen that is its own coroutine scope (cancelled with the view) and that shows an
 * [app.adapters.TrackArrayAdapter]. Subclasses load one page in [loadPage], give the list
 * dependencies in [getViewModel] and say how a failed load is shown in [updateConnectionState].
 */
abstract class CoroutineListFragment : SolnotoListFragment(), CoroutineScope,
    NetworkStateNotifier.NetworkStateObserver {

    private val scopeDelegate = CoroutineScopeDelegate()

    override val coroutineContext: CoroutineContext
        get() = scopeDelegate.coroutineContext

    private var trackAdapter: TrackArrayAdapter? = null

    private var refreshAction: (() -> Unit)? = null

    /**
     * Set when the network was lost while the screen was resumed, so its return retries the load.
     */
    private var networkLost = false

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            onDataChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onDataChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onDataChanged()
        }
    }

    /**
     * The adapter that holds the tracks of the list; null before [setTrackAdapter] and after the
     * view is destroyed. Its JVM getter is renamed, as getAdapter is the base's list adapter.
     */
    @get:JvmName("getTrackArrayAdapter")
    val adapter: TrackArrayAdapter?
        get() = trackAdapter

    /**
     * True while the fragment has a view.
     */
    val isViewReady: Boolean
        get() = isFragmentViewExists

    /**
     * Loads [page] of the list.
     */
    abstract fun loadPage(page: Int)

    abstract fun getViewModel(): ListDependencies

    /**
     * Shows why a load failed: the server when the device is online, the connection otherwise.
     */
    abstract fun updateConnectionState()

    /**
     * Called when the list's data changed.
     */
    open fun onDataChanged() {
    }

    /**
     * Called when the network is back after it was lost.
     */
    open fun onRetryLoad() {
    }

    /**
     * Called when the retry button of the no-connection message is tapped.
     */
    open fun onRetryClick() {
        loadFirstPage()
    }

    /**
     * Called when the whole list is loaded again.
     */
    open fun onReloadClick() {
    }

    /**
     * Reports the online content the screen shows, when it comes to front with its list filled.
     */
    open fun logOnlineContentType() {
    }

    /**
     * Sets up the footer under the list; runs once the view and its adapter exist.
     */
    open fun setupFooter() {
        hideFooter()
    }

    /**
     * Makes [adapter] the adapter whose tracks the screen pages and reads.
     */
    fun setTrackAdapter(adapter: TrackArrayAdapter) {
        trackAdapter?.unregisterAdapterDataObserver(dataObserver)
        trackAdapter = adapter
        adapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Shows [adapter] in the list.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        listAdapter = adapter
    }

    /**
     * The adapter shown in the list, when it takes header views.
     */
    fun getHeaderAdapter(): HeaderFooterAdapter<*, *>? {
        return listAdapter as? HeaderFooterAdapter<*, *>
    }

    fun getMoreButton(): View? = buttonMore

    fun getLoadPagePanel(): View? = loadingPanel

    /**
     * What a pull to refresh, and a reload of the whole list, runs.
     */
    fun setOnRefreshAction(action: () -> Unit) {
        refreshAction = action
        setRefreshingListener(action)
    }

    fun disableRefresh() {
        disableSwipeRefreshLayout()
    }

    fun stopRefreshing() {
        cancelLayoutRefreshState()
    }

    fun showProgress() {
        showGlobalProgress()
    }

    fun hideProgress() {
        hideGlobalProgress()
    }

    fun loadFirstPage() {
        loadTrackList(pageList.firstPage())
    }

    /**
     * The device is online, so the server did not answer.
     */
    fun onConnectionRestored() {
        showNoConnectionToServer()
    }

    fun onConnectionLost() {
        showNoConnectionToInternet()
    }

    /**
     * Shown when the content asked for does not exist.
     */
    fun showNotFound() {
        showContainerWithSpecialMessage(R.string.tracks_gone_error, R.drawable.empty_playlist, null, null)
    }

    override fun getAdapter(): RecyclerBindableAdapter<*, *>? {
        return listAdapter as? RecyclerBindableAdapter<*, *>
    }

    override fun getApiAdapter(): ApiAdapter? {
        return trackAdapter
    }

    override fun loadTrackList(page: Int) {
        loadPage(page)
    }

    /**
     * Clears the list and runs the refresh action, which loads it again.
     */
    override fun refreshData() {
        hideNoConnectionMessage()
        trackAdapter?.clear()
        onReloadClick()
        refreshAction?.invoke()
    }

    override fun onFragmentRefresh() {
        val adapter = trackAdapter
        if (adapter == null || adapter.dataCount == 0) {
            if (isResumed) {
                loadFirstPage()
            }
        } else {
            logOnlineContentType()
        }
    }

    override fun showNoConnectionToInternet() {
        showContainerWithSpecialMessage(
            R.string.no_internet_connection_description, R.drawable.no_internet_connection,
            R.string.list_retry
        ) {
            hideNoConnectionMessage()
            onRetryClick()
        }
    }

    override fun onNetworkAvailable() {
        if (networkLost) {
            networkLost = false
            onRetryLoad()
        }
    }

    override fun onNetworkLost() {
        networkLost = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFooter()
    }

    override fun onResume() {
        super.onResume()
        getViewModel().networkStateManager.addObserver(this)
    }

    override fun onPause() {
        getViewModel().networkStateManager.removeObserver(this)
        super.onPause()
    }

    override fun onDestroyView() {
        trackAdapter?.unregisterAdapterDataObserver(dataObserver)
        trackAdapter = null
        refreshAction = null
        // Cancels the coroutines started in this fragment's scope.
        coroutineContext.job.cancel()
        super.onDestroyView()
    }
}
