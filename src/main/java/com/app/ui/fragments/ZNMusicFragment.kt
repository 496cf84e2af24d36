/*
 * Shows a paged list of online tracks, loading the first page on refresh and the next page when
 * the list scrolls toward its end, with paging state kept in the inherited pageList and
 * SessionInfo. The track adapter field decides what a refresh does: while it is null or empty the
 * first page is loaded, otherwise only the playback context is set. The media browser subscription
 * lasts from onResume to onPause. The coroutine scope's job is cancelled when the view is
 * destroyed.
 */
package com.app.ui.fragments

import android.os.Bundle
import android.view.View
import api.ApiAdapter
import api.SessionInfo
import com.app.adapters.TrackArrayAdapter
import com.app.custom.CoroutineScopeDelegate
import com.p74.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import playback.OnlineContentPlaybackContext
import playback.PlaybackMonitorInstance
import kotlin.coroutines.CoroutineContext

open class ZNMusicFragment : SolnotoListFragment(), CoroutineScope {

    /**
     * Returned by both getApiAdapter and getAdapter. It is set to null by resetData and
     * onDestroyView, so the next onFragmentRefresh sees an empty list and loads the first page
     * again.
     */
    var znTrackArrayAdapter: TrackArrayAdapter? = null

    /**
     * Supplies this fragment's coroutineContext; onDestroyView cancels the job in that context.
     */
    private val scopeDelegate = CoroutineScopeDelegate()

    override val coroutineContext: CoroutineContext
        get() = scopeDelegate.coroutineContext

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull to refresh drops the loaded items and reloads from the first page.
        setRefreshingListener { refreshData() }
    }

    private fun subscribeToMediaBrowser() {
        // Uses the same root id and callback as unsubscribeFromMediaBrowser, so the pair undoes
        // itself.
        musicServiceConnection.subscribe("media_root_id", subscriptionCallback)
    }

    private fun unsubscribeFromMediaBrowser() {
        musicServiceConnection.unsubscribe("media_root_id", subscriptionCallback)
    }

    override fun getApiAdapter(): ApiAdapter? {
        return znTrackArrayAdapter
    }

    /**
     * Unlike refreshData, this drops the adapter and starts no load; a later onFragmentRefresh
     * then sees no adapter and loads the first page.
     */
    override fun resetData() {
        hideNoConnectionMessage()
        znTrackArrayAdapter = null
        SessionInfo.reset(pageList)
    }

    override fun refreshData() {
        hideNoConnectionMessage()
        znTrackArrayAdapter?.clear()
        // Session paging state is reset before the first page is requested, so the load starts
        // from a clean page list.
        SessionInfo.reset(pageList)
        loadTrackList(pageList.firstPage())
    }

    // Loads tracks only while nothing is shown; otherwise only the playback context is updated.
    override fun onFragmentRefresh() {
        val adapter = znTrackArrayAdapter
        if (adapter == null || adapter.realItemCount == 0) {
            // A fragment that is not resumed does not load, even with an empty list.
            if (isResumed) {
                loadTrackList(pageList.firstPage())
            }
        } else {
            playbackContext()
        }
    }

    /**
     * The label is built from the CONTENT_TYPE_KEY argument; with no arguments or no such key it
     * ends in "null".
     */
    protected open fun playbackContext() {
        val arguments = arguments
        PlaybackMonitorInstance.setPlaybackContext(
            OnlineContentPlaybackContext("online content typeId ${arguments?.getString(CONTENT_TYPE_KEY)}")
        )
    }

    override fun getAdapter(): TrackArrayAdapter? {
        return znTrackArrayAdapter
    }

    override fun onDataLoadingScroll() {
        // On the last page, scrolling requests nothing more.
        if (!pageList.isLastPage()) {
            loadTrackList(pageList.nextPage())
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed only while resumed; onPause unsubscribes.
        subscribeToMediaBrowser()
    }

    override fun onPause() {
        super.onPause()
        unsubscribeFromMediaBrowser()
    }

    override fun onDestroyView() {
        znTrackArrayAdapter = null
        // Cancels the coroutines started in this fragment's scope.
        coroutineContext.job.cancel()
        super.onDestroyView()
    }

    /**
     * Redraws the rows already loaded without fetching anything.
     */
    override fun onMediaStoreScanFinished() {
        val adapter = znTrackArrayAdapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shown in place of the list when a load failed for a reason that is neither the connection
     * nor the server; the retry loads the list again.
     */
    open fun showUnknownError() {
        showContainerWithSpecialMessage(
            R.string.unknown_error_description, R.drawable.image_unknown_error,
            R.string.list_retry
        ) { refreshData() }
    }

    companion object {
        /**
         * Argument key read by playbackContext to build the playback context label.
         */
        const val CONTENT_TYPE_KEY = "content_type"
    }
}
