/*
 * Base fragment for paged track lists. onViewCreated builds a TrackArrayAdapter around an internal
 * click listener and creates the presenter. onResume attaches the presenter and subscribes to the
 * media root, and onPause undoes both. While attached, the presenter drives the list through
 * showTracks, showPageLoading and setHasMoreItems, and user clicks are sent back to the presenter.
 * The adapter is set to null in onDestroyView and resetData, so most adapter calls here go through
 * null-safe access and become no-ops until the next onViewCreated.
 */
package app.ui.tracklist

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import app.adapters.TrackArrayAdapter
import app.common.NetworkUtils
import api.ApiAdapter
import listeners.TrackClickListener
import com.app.ui.fragments.SolnotoListFragment
import net.solnoto.core.model.Track

abstract class BaseContentListFragment<V : ContentListView, Presenter : TrackListPresenter<V>> :
    SolnotoListFragment(), ContentListView {

    @get:JvmName("getTrackArrayAdapter")
    var adapter: TrackArrayAdapter? = null
        private set
    open var presenter: Presenter? = null
    abstract val dependencies: BaseContentListDependencies

    /**
     * The three-argument overload with a position toggles playback through the presenter; the
     * overload without a position asks the presenter to download the track.
     */
    private val trackListener = object : TrackClickListener {

        override fun onTrackClick(track: Track, showToasts: Boolean) {
            presenter?.downloadTrack(track, showToasts)
        }

        override fun onTrackClick(track: Track, position: Int, showToasts: Boolean) {
            presenter?.onTrackPlayPauseClicked(track, position)
        }
    }

    /**
     * Uses the adapter's dataCount, while isAdapterEmpty uses itemCount. Both return false when
     * there is no adapter, so a destroyed view never counts as empty.
     */
    fun isListEmpty(): Boolean {
        return adapter != null && adapter!!.dataCount == 0
    }

    fun isAdapterEmpty(): Boolean {
        return adapter != null && adapter!!.itemCount == 0
    }

    private fun showContentView() {
        // The more button sits in the list's footer, which hideFooter took out of the list.
        footerView?.let { addAdapterFooter(it) }
        buttonMore?.visibility = View.VISIBLE
        pageInfoTextView?.visibility = View.VISIBLE
        loadingPanel?.visibility = View.GONE
    }

    private fun subscribeToMediaRoot() {
        musicServiceConnection.subscribe("media_root_id", subscriptionCallback)
    }

    private fun unsubscribeFromMediaRoot() {
        musicServiceConnection.unsubscribe("media_root_id", subscriptionCallback)
    }

    abstract fun loadNextPage()

    abstract fun createPresenter(): Presenter

    override fun getApiAdapter(): ApiAdapter? = adapter

    val viewModel: ListDependencies
        get() = dependencies.solnotoListDependencies

    override fun getAdapter(): TrackArrayAdapter? = adapter

    /**
     * When the device is online the failure is treated as a server problem, and swipe-to-refresh
     * is enabled so the user can retry. When offline, only the no-internet message is shown.
     */
    open fun reloadOnConnection() {
        if (NetworkUtils.isOnline(context)) {
            showNoConnectionToServer()
            enableSwipeRefreshLayout()
        } else {
            showNoConnectionToInternet()
        }
    }

    override fun refreshData() {
        hideNoConnectionMessage()
        // Clearing comes before the refresh so that reloaded pages are not appended after the old
        // rows.
        adapter?.clear()
        presenter?.refresh()
    }

    override fun resetData() {
        hideNoConnectionMessage()
        adapter = null
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun scrollToCurrentTrack() {
        // Any exception, such as a media id that is not numeric or a non-Track item, is swallowed,
        // so the list simply stays where it is.
        try {
            val metadataObject =
                musicServiceConnection.metadata.value ?: return
            val metadataCompat = MediaMetadataCompat::class.java.cast(metadataObject)
            val description = metadataCompat.description
            val mediaId = description.mediaId
            if (mediaId != null) {
                if (activity != null) {
                    if (adapter != null) {
                        // Every item whose id equals the numeric media id gets ensureVisible. If
                        // an id appears twice, both positions are passed in order.
                        for ((index, item) in adapter!!.getItems().withIndex()) {
                            if (mediaId.toLong() == (item as Track).id) {
                                ensureVisible(index)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    override fun showPageLoading(page: Int) {
        showPageFooter(page)
        cancelLayoutRefreshState()
    }

    override fun showTracks(tracks: List<Track>) {
        adapter?.addItems(tracks)
    }

    override fun setHasMoreItems(hasMoreItems: Boolean) {
        // Progress and footer are always hidden first. The footer comes back only through
        // showContentView when more pages exist. With no more pages and no items at all, a
        // connection message is shown instead of an empty list.
        hideGlobalProgress()
        hideFooter()
        if (hasMoreItems) {
            showContentView()
        } else {
            if (isAdapterEmpty()) {
                reloadOnConnection()
            }
        }
    }

    override fun onFragmentRefresh() {
        // loadNextPage always runs. A full presenter refresh follows only if an adapter exists and
        // holds no data.
        loadNextPage()
        if (isListEmpty()) {
            presenter?.refresh()
        }
    }

    override fun onDataLoadingScroll() {
        presenter?.loadNextPage()
    }

    override fun onMediaStoreScanFinished() {
        adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        subscribeToMediaRoot()
        // This unchecked cast relies on every subclass also implementing V.
        presenter?.attach(this as V)

        super.onResume()
    }

    override fun onPause() {
        // The media root unsubscribe and the presenter detach happen after the superclass pause,
        // the reverse of the order used in onResume.
        super.onPause()

        unsubscribeFromMediaRoot()

        presenter?.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshingListener { this.refreshData() }
        val trackArrayAdapter = TrackArrayAdapter(trackListener, dependencies.trackArrayAdapterDependencies)
        listAdapter = trackArrayAdapter
        adapter = trackArrayAdapter
        // The presenter is created again on every view creation, after the adapter, so it never
        // sees the previous view's adapter.
        presenter = createPresenter()
    }

}
