/*
 * Lists search-result tracks with one optional artist row placed among them and an optional
 * page-number footer. Tracks arrive only through submitList, which reaches the base addAll, while
 * the overridden add, addAll and set throw UnsupportedOperationException. The artist's index is
 * stored together with the artist. realItemCount, getItemType and onBindItemViewHolder all account
 * for that extra row, so later tracks shift back by one. The page footer is a panel found inside
 * the container given to setLoadPageContainer, added or removed as the adapter's only footer.
 */
package com.app.adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import net.solnoto.core.model.Track
import com.app.api.Artist
import com.app.model.BaseViewHolder
import com.p74.player.R
import constraints.TrackConstraintHelper
import listeners.TrackClickListener

open class SearchTrackPaginationListAdapter(protected val trackItemClickListener: TrackClickListener, protected var trackConstraintHelper: TrackConstraintHelper) : RecyclerBindableAdapter<Track, RecyclerView.ViewHolder>() {

    protected var artistSection: Pair<Int, Artist>? = null

    private var loadingPageContainer: RelativeLayout? = null
    private var loadingPageInfoView: TextView? = null

    var useCounter: Boolean = false

    init {
      // Stable ids are the adapter positions themselves (see getItemId), so an id follows a
      // position, not a track.
      setHasStableIds(true)
    }

    companion object {
        protected const val TYPE_ARTIST: Int = 2970
    }

    /**
     * Use submitList(List) to insert a new list.
     */
    override fun addAll(items: List<Track>): List<Track> {
        throw UnsupportedOperationException("AddAll operation not supported.")
    }

    fun submitList(list: List<Track>) {
        addItems(list)
    }

    /**
     * Also drops the artist row, which the base clear knows nothing about.
     */
    override fun clear() {
        super.clear()
        removeAllArtists()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Receives a position that still includes headers, hence the subtraction before comparing with
     * the artist index.
     */
    override fun getItemType(position: Int): Int {
        if(artistSection != null) {
            val artistPosition = artistSection?.first
            val offsetPosition = position - headersCount
            if(artistPosition != null && artistPosition == offsetPosition) {
                return TYPE_ARTIST
            }
        }
        return super.getItemType(position)
    }

    override fun layoutId(type: Int): Int = when(type) {
        TYPE_ARTIST -> R.layout.search_artist_row
        else -> R.layout.track_item
    }

    override fun viewHolder(view: View, type: Int): RecyclerView.ViewHolder {
        return when(type) {
            TYPE_ARTIST -> ArtistViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, type: Int) {
        val artistPosition = artistSection
        if(type == TYPE_ARTIST && artistPosition != null && position == artistPosition.first) {
            val artistHolder = viewHolder as ArtistViewHolder
            artistHolder.set(artistPosition.second)
        } else {
            viewHolder as BaseViewHolder
            var itemPosition = position

            // Tracks after the artist row sit one index lower in the list. Example: with the
            // artist at 2, position 3 binds track 2.
            if(artistPosition != null && itemPosition > artistPosition.first) {
                itemPosition--
            }

            getItem(itemPosition)?.also {
                viewHolder.bindTrackData(it, itemPosition, useCounter,trackConstraintHelper, trackItemClickListener)
            }
        }
    }

    /**
     * Counts the artist row as an item so the base adapter reserves a position for it; getItem
     * returns null for the extra last index.
     */
    override val realItemCount: Int
        get() {
            val count = super.realItemCount
            return if(artistSection != null) count + 1 else count
        }

    override fun addAll(position: Int, items: List<Track>) {
        throw UnsupportedOperationException("AddAll operation not supported.")
    }

    override operator fun set(position: Int, item: Track) {
        throw UnsupportedOperationException("Set operation not supported.")
    }

    override fun add(position: Int, item: Track) {
        throw UnsupportedOperationException("Add operation not supported.")
    }

    /**
     * Use submitList to add items.
     */
    override fun add(item: Track) {
        throw UnsupportedOperationException("Add operation not supported.")
    }

    /**
     * Calls the base addAll directly because this class's own addAll throws.
     */
    private fun addItems(list: List<Track>) {
        super.addAll(list)
    }

    /**
     * Does not notify the adapter; the row appears on the next refresh.
     */
    fun addArtist(artistPosition: Int, artist: Artist) {
        artistSection = Pair(artistPosition, artist)
    }

    /**
     * Removes any footer from the previous container before looking up the new panel and page
     * label.
     */
    fun setLoadPageContainer(loadPageContainer: View) {
        hidePageFooter()
        loadingPageContainer = loadPageContainer.findViewById(R.id.loadPagePanel)
        loadingPageInfoView = loadPageContainer.findViewById(R.id.tvPageInfo)
    }

    /**
     * Does nothing until a container is set. It adds the panel as a footer only when no footer
     * exists, then shows the page number.
     */
    fun showPageFooter(pageNumber:Int) {
        val presentLoadingPage = loadingPageContainer ?: return

        if (footersCount == 0)
            addFooter(presentLoadingPage)

        loadingPageInfoView?.text = pageNumber.toString()
        presentLoadingPage.visibility = View.VISIBLE
    }

    /**
     * Removes the panel as a footer and hides it; skipped when there is no footer.
     */
    fun hidePageFooter() {
        if (footersCount == 0)
            return
        loadingPageContainer?.also {
            removeFooter(it)
            it.visibility = View.GONE
        }
    }


    fun removeAllArtists() {
       artistSection = null
    }
}
