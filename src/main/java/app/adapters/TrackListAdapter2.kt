/*
 * Lists Track items in the header/footer adapter, with an optional artist row at one item index
 * and an optional load-page footer showing a page number. The artist row adds one to dataCount,
 * and rows after it map back to the track list by subtracting one. The load-page panel is bound
 * first, then shown or hidden as a footer. Tracks are appended only through submitList, which
 * bypasses the blocked addItems override.
 */
package app.adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import annotations.NotSupported
import kotlin.Pair
import com.app.model.BaseViewHolder
import com.p74.player.R
import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import constraints.TrackConstraintHelper
import listeners.TrackClickListener

open class TrackListAdapter2(
    private val trackItemClickListener: TrackClickListener,
    private var trackConstraintHelper: TrackConstraintHelper,
    private val advertisingAdapterDependencies: AdvertisingAdapterDependencies,
) : HeaderFooterAdapter<Track, RecyclerView.ViewHolder>() {
    private var isLoading = false
    /**
     * Item index of the artist row, counted with the row itself, paired with the artist to show;
     * null when there is no artist row.
     */
    private var artistPosition: Pair<Int, Artist>? = null
    /**
     * Panel found inside the view given to bindLoadPageContainer and used as the footer view.
     */
    private var loadPageContainer: RelativeLayout? = null
    private var pageInfoView: TextView? = null

    init {
        // Each id is the row's position, so ids do not identify items and are not used as
        // stable ids.
        setHasStableIds(false)
    }

    /**
     * The artist row counts as one more data row so contentCount and footer positions include it.
     */
    override val dataCount: Int
        get() = artistPosition?.let { super.dataCount + 1 } ?: super.dataCount

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_ARTIST -> R.layout.search_artist_row
            else -> R.layout.track_item
        }
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val artistPosition = this.artistPosition
        // position is the list index from the base class and is compared directly with the stored
        // artist index.
        if (viewType == VIEW_TYPE_ARTIST && artistPosition != null && artistPosition.first != null && position == artistPosition.first) {
            (viewHolder as ArtistViewHolder).bind(artistPosition.second)
            return
        }

        val holder = viewHolder as BaseViewHolder

        // Rows after the artist row shift back by one. Example: artist at 2, item index 3 reads
        // track 2; indexes before 2 are unchanged.
        val position = if (artistPosition != null && position > artistPosition.first) position - 1 else position
        val data = getItem(position)
        // An out-of-range index gives null and the holder is left as it was.
        if (data != null) {
            holder.bindTrackData(
                track = data,
                position = position,
                usePositionCounter = isLoading,
                trackConstraintHelper = trackConstraintHelper,
                trackItemClickListener = trackItemClickListener
            )
        }
    }

    override fun getContentViewType2(position: Int): Int {
        val artistPosition = this.artistPosition
        if (artistPosition != null && artistPosition.first != null) {
            // The base class passes an index that still includes headers, so they are removed
            // before comparing.
            val i = position - headerCount
            if (i == artistPosition.first) {
                return VIEW_TYPE_ARTIST
            }
        }

        return super.getContentViewType2(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun createItemHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ARTIST -> ArtistViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }

    fun setArtistRow(position: Int, artist: Artist) {
        // No change is announced to the RecyclerView here or in clearArtistRow.
        artistPosition = Pair(position, artist)
    }

    override val dependencies: AdvertisingAdapterDependencies
        get() = advertisingAdapterDependencies

    fun hideLoadPage() {
        // Runs only when some footer exists and a panel is bound; removing the footer refreshes
        // the whole list before the panel is hidden.
        if (footerCount != 0 && this.loadPageContainer != null) {
            this.removeFooter(this.loadPageContainer!!)
            this.loadPageContainer!!.visibility = View.GONE
        }
    }

    /** remove artist search row */
    fun clearArtistRow() {
        artistPosition = null
    }

    override fun clear() {
        super.clear()
        clearArtistRow()
    }

    fun bindLoadPageContainer(loadPageContainer: View) {
        // Any panel currently shown is removed before the new one replaces it.
        hideLoadPage()
        this.loadPageContainer = loadPageContainer.findViewById(R.id.loadPagePanel)
        this.pageInfoView = loadPageContainer.findViewById(R.id.tvPageInfo)
    }

    fun showLoadPage(page: Int) {
        if (this.loadPageContainer == null)
            return

        // The panel is added only while no footer exists, so repeated calls just update the page
        // text.
        if (footerCount == 0)
            this.addFooter(this.loadPageContainer!!)
        this.pageInfoView?.text = page.toString()
        this.loadPageContainer!!.visibility = View.VISIBLE
    }

    @NotSupported
    override fun addItems(items: List<Track>): List<Track> {
        // Tracks must go through submitList instead.
        throw UnsupportedOperationException("AddAll operation not supported.")
    }

    private fun addTracks(items: List<Track>) {
        // super.addItems skips this class's override, appending only tracks not already present
        // and refreshing the whole list.
        super.addItems(items)
    }

    fun submitList(list: List<Track>) {
        // Appends to the current tracks rather than replacing them.
        this.addTracks(list)
    }

    companion object {
        /**
         * Must differ from the base header and footer types, which getContentViewType rejects.
         */
        private const val VIEW_TYPE_ARTIST = 0x0B9A
    }
}
