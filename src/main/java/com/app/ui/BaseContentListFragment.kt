/*
 * Base list fragment that shows tracks through a TrackArrayAdapter and hands loading, paging and
 * track clicks to a presenter that subclasses create in iniPresenter. The view is created in
 * onViewCreated, attached to the presenter in onResume and detached in onPause, together with a
 * media-root subscription on the music service connection. The presenter reports back through
 * onContentLoadFinished, showLoading and updateContentTrackList, and the fragment switches the
 * footer, more button and empty-list messages to match.
 */
package com.app.ui

import android.os.Bundle
import android.view.View
import net.solnoto.core.model.Track
import com.app.adapters.TrackArrayAdapter
import com.app.ui.fragments.SolnotoListFragment
import com.app.Logger
import g0.KeyboardUtils
import listeners.TrackClickListener
import api.ApiAdapter

abstract class BaseContentListFragment<V : ContentContract.IContentView, Presenter : BasePresenter<V>> :
    SolnotoListFragment(), ContentContract.IContentView {

    open var contentPresenter: Presenter? = null
    var znTrackArrayAdapter: TrackArrayAdapter? = null

    /**
     * Click callbacks from the adapter go to the presenter; the positional variant calls
     * onTrackPlay instead of onTrackClick.
     */
    private val trackClickListener = object : TrackClickListener {
        override fun onTrackClick(track: Track, play: Boolean) {
            if (contentPresenter != null)
                contentPresenter!!.onTrackClick(track, play)
        }

        override fun onTrackClick(track: Track, position: Int, play: Boolean) {
            if (contentPresenter != null)
                contentPresenter!!.onTrackPlay(track, position, play)
        }
    }

    private fun showButtonMore() {
        // The more button sits in the list's footer, which hideFooter took out of the list.
        footerView?.let { addAdapterFooter(it) }
        buttonMore?.visibility = View.VISIBLE
        pageInfoTextView?.visibility = View.VISIBLE
        loadingPanel?.visibility = View.GONE
    }

    private fun subscribeToMediaBrowser() {
        musicServiceConnection.subscribe("media_root_id", subscriptionCallback)
    }

    private fun unsubscribeFromMediaBrowser() {
        musicServiceConnection.unsubscribe(
            "media_root_id",
            subscriptionCallback
        )
    }

    /**
     * Hides the progress views first, then either puts the more button back for further pages or,
     * when nothing more can come and the adapter holds no items, shows the empty-list message.
     */
    override fun onContentLoadFinished(hasMoreData: Boolean) {
        hideGlobalProgress()
        hideFooter()

        if (hasMoreData) {
            showButtonMore()
        } else {
            if (itemListIsEmpty())
                showEmptyListMessage()
        }
    }

    override fun onDestroyView() {
        znTrackArrayAdapter = null
        super.onDestroyView()
    }

    /**
     * The playback context changes on every refresh, but data reloads only when the adapter has no
     * real items.
     */
    override fun onFragmentRefresh() {
        changePlaybackContext()

        if (isRealItemListIsEmpty())
            contentPresenter?.loadData()
    }

    override fun onPause() {
        super.onPause()
        unsubscribeFromMediaBrowser()

        if (contentPresenter != null)
            contentPresenter!!.detachView()
    }

    /**
     * Subscribes and attaches the presenter before super.onResume, in reverse of onPause; the cast
     * assumes the subclass implements V.
     */
    override fun onResume() {
        subscribeToMediaBrowser()

        if (contentPresenter != null)
            contentPresenter!!.attachView(this as V)

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshingListener { refreshData() }

        val adapter = TrackArrayAdapter(
            trackClickListener,
            trackConstraintHelper,
            view.context
        )
        listAdapter = adapter
        znTrackArrayAdapter = adapter

        // The presenter is created after the adapter exists, so its first callbacks can fill the
        // list.
        contentPresenter = iniPresenter()
    }

    override fun refreshData() {
        hideNoConnectionMessage()
        znTrackArrayAdapter?.clear()

        if (contentPresenter != null)
            contentPresenter!!.loadData()
    }

    override fun resetData() {
        hideNoConnectionMessage()
        znTrackArrayAdapter?.clear()
    }

    /**
     * Finds the playing media id in the queue and scrolls to its row; failures are logged, not
     * thrown.
     */
    override fun scrollToCurrentTrack() {
        try {
            val mediaMetadataCompat =
                musicServiceConnection.metadata.value
            val mediaId = mediaMetadataCompat?.description?.mediaId
            if (mediaId != null && activity != null) {
                val trackQueueManager = musicServiceConnection.queueManager
                val currentTrack = trackQueueManager.findTrack(mediaId) ?: return
                var position = trackQueueManager.getTrackPosition(currentTrack, false).toInt()

                // A position of -1 means the track is not in the loaded rows, so every item is
                // loaded and the position looked up again; if still -1, it goes to ensureVisible
                // as is.
                if (position == -1 && trackQueueManager.isLoaded) {
                    contentPresenter?.loadAllItems()
                    position = trackQueueManager.getTrackPosition(currentTrack, false).toInt()
                }

                ensureVisible(position)
            }
        } catch (throwable: Exception) {
            Logger.e(this, throwable)
        }
    }

    /**
     * With a network present an empty list is reported as a server problem and swipe-to-refresh is
     * turned on for a retry; without one it is reported as no internet.
     */
    open fun showEmptyListMessage() {
        if (KeyboardUtils.isNetworkAvailable(context)) {
            showNoConnectionToServer()
            enableSwipeRefreshLayout()
        } else
            showNoConnectionToInternet()
    }

    override fun showLoading(pageNumber: Int) {
        showPageFooter(pageNumber)
        cancelLayoutRefreshState()
    }

    override fun getAdapter(): TrackArrayAdapter? {
        return znTrackArrayAdapter
    }

    abstract fun changePlaybackContext()

    override fun getApiAdapter(): ApiAdapter? {
        return znTrackArrayAdapter
    }

    abstract fun iniPresenter(): Presenter

    /**
     * With a null adapter the comparison is null == 0, so this and itemListIsEmpty return false,
     * and onFragmentRefresh then skips loading.
     */
    fun isRealItemListIsEmpty(): Boolean = znTrackArrayAdapter?.realItemCount == 0

    fun itemListIsEmpty(): Boolean = znTrackArrayAdapter?.getItemCount() == 0

    override fun onDataLoadingScroll() {
        contentPresenter?.loadNextPage()
    }

    override fun onMediaStoreScanFinished() {
        znTrackArrayAdapter?.notifyDataSetChanged()
    }

    override fun updateContentTrackList(trackList: List<Track>) {
        znTrackArrayAdapter?.addAll(trackList)
    }
}
