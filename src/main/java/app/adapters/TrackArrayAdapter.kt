/*
 * Lists tracks in a RecyclerView and can add two extra rows to the data range. A daily playlist
 * info row sits at position 0 and shows only while DailyPlaylistPrefs says it is required; an
 * online search row sits at a position the caller chooses. dataCount adds these rows and
 * getContentViewType2 picks their view types. toDataPosition shifts later positions back so that
 * track rows read the right item from the base list. The setters only store state, while clear and
 * the clear methods also notify the list.
 */
package app.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.domain.interactors.DailyPlaylistPrefs

import com.app.model.BaseViewHolder

import com.p74.player.R

import api.ApiAdapter

import net.solnoto.core.model.Track

import listeners.TrackClickListener

class TrackArrayAdapter(
    private val trackItemClickListener: TrackClickListener?,
    private val trackArrayAdapterDependencies: TrackArrayAdapterDependencies
) : ParallaxHeaderFooterAdapter<Track, RecyclerView.ViewHolder>(), ApiAdapter {

    /**
     * These view type ids need only differ from each other and from the types the base adapter
     * returns.
     */
    companion object {
        // View types of the list rows
        private const val TYPE_ARTIST = 2970
        private const val TYPE_DAILY_PLAYLIST_INFO = 3045
        private const val TYPE_ONLINE_SEARCH = 3169
    }

    /**
     * position is always 0 here, because setDailyPlaylistInfo is the only place this is built.
     */
    private data class DailyPlaylistInformationSection(val position: Int, val isColdPlaylist: Boolean)
    /**
     * position is a row index in the shown content, counting the daily row; isEmptyOfflineSearch
     * is passed unchanged to the row holder.
     */
    private data class OnlineSearchSection(val position: Int, val searchQuery: String?, val isEmptyOfflineSearch: Boolean)

    private var dailyPlaylistInfo: DailyPlaylistInformationSection? = null
    private var onlineSearchInfo: OnlineSearchSection? = null
    private var isPlaying: Boolean = false
    private val isNeedToShowDailyPlaylistInfoUseCase: DailyPlaylistPrefs = trackArrayAdapterDependencies.isNeedToShowDailyPlaylistInfoUseCase

    init {
        // Ids are the adapter positions (see getItemId), so they do not identify tracks and are
        // not used as stable ids.
        setHasStableIds(false)
    }

    /**
     * Nothing is notified here, so only rows bound afterwards see the new flag.
     */
    fun setPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    private fun bindDailyPlaylistInfo(viewHolder: RecyclerView.ViewHolder) {
        dailyPlaylistInfo?.let {
            (viewHolder as? DailyPlaylistInfoViewHolder)?.bind(it.isColdPlaylist)
        }
    }

    fun setDailyPlaylistInfo(isColdPlaylist: Boolean) {
        dailyPlaylistInfo = DailyPlaylistInformationSection(0, isColdPlaylist) //always appears in single position - at the top of list
    }

    /**
     * Example: with the daily row at 0 still required and the online row at 3, position 5 maps to
     * 5-1-1 = 3 and position 2 maps to 1. The extra rows themselves are never mapped, because
     * other branches bind them.
     */
    private fun toDataPosition(position: Int): Int {
        var toDataPosition = position
        val dailyPlaylistPosition = dailyPlaylistInfo?.position
        val onlineSearchPosition = onlineSearchInfo?.position

        // The daily row is skipped only while prefs still require it.
        // This matches getDataCount.
        if (dailyPlaylistPosition != null && position > dailyPlaylistPosition &&
            isNeedToShowDailyPlaylistInfoUseCase.isDailyPlaylistInfoRequired()) {
            toDataPosition -= 1
        }
        if (onlineSearchPosition != null && position > onlineSearchPosition) {
            toDataPosition -= 1
        }
        return toDataPosition
    }

    override fun getContentViewType2(position: Int): Int {
        // When the prefs stop requiring the daily row, it disappears and position 0 becomes a
        // track row again.
        if (position == 0 && dailyPlaylistInfo != null && isNeedToShowDailyPlaylistInfoUseCase.isDailyPlaylistInfoRequired()) {
            return TYPE_DAILY_PLAYLIST_INFO
        }
        if (onlineSearchInfo != null && onlineSearchInfo!!.position == position) {
            return TYPE_ONLINE_SEARCH
        }
        return super.getContentViewType2(position)
    }

    /**
     * Example: 10 tracks with both rows set and the daily row required gives 12; once the prefs
     * stop requiring it, the count is 11.
     */
    override val dataCount: Int get() {
        var count = super.dataCount
        if (dailyPlaylistInfo != null && isNeedToShowDailyPlaylistInfoUseCase.isDailyPlaylistInfoRequired()) {
            count += 1
        }
        if (onlineSearchInfo != null) {
            count += 1
        }
        return count
    }

    private fun shouldSkipItem(position: Int, type: Int): Boolean {
        return false
    }

    private fun isDailyPlaylistInfoPosition(position: Int, type: Int): Boolean {
        return type == TYPE_DAILY_PLAYLIST_INFO && dailyPlaylistInfo != null && position == dailyPlaylistInfo!!.position
    }

    private fun isOnlineSearchPosition(position: Int, type: Int): Boolean {
        return type == TYPE_ONLINE_SEARCH && onlineSearchInfo != null && position == onlineSearchInfo!!.position
    }

    private fun bindEmptyViewHolder(viewHolder: RecyclerView.ViewHolder) {

    }

    private fun bindTrackItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types, and a null item at the mapped position, are left unbound.
        val trackViewHolder = viewHolder as? BaseViewHolder ?: return
        val dataPosition = toDataPosition(position)
        val item = getItem(dataPosition) ?: return
        trackViewHolder.bindTrackData(item, dataPosition, isPlaying, trackArrayAdapterDependencies.trackConstraintHelper, trackItemClickListener)
    }

    override fun getLayoutRes(type: Int): Int {
        if (type == TYPE_ARTIST) {
            return R.layout.search_artist_row
        }
        if (type == TYPE_DAILY_PLAYLIST_INFO) {
            return R.layout.daily_playlist_information_row
        }
        return if (type == TYPE_ONLINE_SEARCH) {
            R.layout.online_search_row
        } else R.layout.track_item

    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, type: Int) {

        // A row is bound as daily info only if the view type, the stored position and the prefs
        // all agree. Otherwise it falls through to the online search check and then to a track.
        if (shouldSkipItem(position, type)) {
            bindEmptyViewHolder(viewHolder)
        } else if (isDailyPlaylistInfoPosition(position,
                type) && isNeedToShowDailyPlaylistInfoUseCase.isDailyPlaylistInfoRequired()) {
            bindDailyPlaylistInfo(viewHolder)
        } else
            if (isOnlineSearchPosition(position, type)) {
                bindOnlineSearch(viewHolder)
            } else {
                bindTrackItem(viewHolder, position)
            }

    }

    /**
     * Base data is cleared and notified first; then each clear method drops its extra row and
     * notifies again, so one clear causes at least three dataset refreshes.
     */
    override fun clear() {
        super.clear()
        notifyDataChanged()
        clearDailyPlaylistInfo()
        clearOnlineSearchInfo()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun createItemHolder(view: View, type: Int): RecyclerView.ViewHolder {
        if (type == TYPE_ARTIST) {
            return ArtistViewHolder(view)
        }
        if (type == TYPE_DAILY_PLAYLIST_INFO) {
            // When invoked, the lambda handed to the holder clears the daily row and refreshes the
            // list.
            return DailyPlaylistInfoViewHolder(view) { clearDailyPlaylistInfo() }
        }
        return if (type == TYPE_ONLINE_SEARCH) {
            OnlineSearchViewHolder(view)
        } else BaseViewHolder(view)

    }

    override val dependencies: AdvertisingAdapterDependencies
        get() = trackArrayAdapterDependencies.advertisingAdapterDependencies

    /**
     * Stores the row without notifying, so a later refresh is needed before dataCount and
     * positions change on screen.
     */
    fun setOnlineSearchInfo(position: Int, searchQuery: String?, isEmptyOfflineSearch: Boolean) {
        onlineSearchInfo = OnlineSearchSection(position, searchQuery, isEmptyOfflineSearch)
    }

    private fun bindOnlineSearch(viewHolder: RecyclerView.ViewHolder) {
        val searchQuery = onlineSearchInfo?.searchQuery
        val isEmptyOfflineSearch = onlineSearchInfo?.isEmptyOfflineSearch
        val onlineSearchViewHolder = viewHolder as? OnlineSearchViewHolder ?: return
        onlineSearchViewHolder.bind(searchQuery, isEmptyOfflineSearch)
    }


    fun notifyDataChanged() {
        notifyDataSetChanged()
    }

    fun clearDailyPlaylistInfo() {
        this.dailyPlaylistInfo = null
        notifyDataSetChanged()
    }

    fun clearOnlineSearchInfo() {
        this.onlineSearchInfo = null
        notifyDataSetChanged()
    }
}
