/*
 * Shows tracks in a RecyclerView with up to three optional extra rows mixed in: an artist row, a
 * daily-playlist info row and an online-search row. Each section is stored as a position plus its
 * data. getItemType picks the row type, layoutId and viewHolder build the matching view, and
 * onBindItemViewHolder binds either a section or a track. Track rows turn the adapter position
 * into a track index through getRealTrackPosition, and realItemCount adds one row per shown
 * section. The add methods only store a section, while the remove methods and clear also call
 * notifyDataSetChanged.
 */
package com.app.adapters

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.solnoto.core.model.Track
import com.app.api.Artist
import com.app.model.BaseViewHolder

import com.p74.player.R

import constraints.TrackConstraintHelper

import loader.Loader

import app.core.AppPreferences

import listeners.TrackClickListener

import api.ApiAdapter

/**
 * trackItemClickListener may be null and is handed to every bound track row; context is used only
 * to read the daily-playlist preference.
 */
open class TrackArrayAdapter(private val trackItemClickListener: TrackClickListener?, protected val trackConstraintHelper: TrackConstraintHelper, private val context: Context) : ParallaxBindableAdapter<Track, RecyclerView.ViewHolder>(),
    ApiAdapter {

    companion object {
        /**
         * Fixed position of the daily-playlist info row; getItemType compares the row position
         * with it.
         */
        private const val DEFAULT_POSITION_VALUE = 0

        /**
         * Returned by getTrackPositionByTitle for a null track or when no title matches.
         */
        private const val DEFAULT_POSITION_VALUE_FOR_NULLABLE_TRACK = -1
        private const val DEFAULT_POSITION_VALUE_FOR_SKIP_CUSTOM_SECTION = 1

        /**
         * Row types of the three section rows; layoutId, viewHolder, getItemType and the bind
         * checks all branch on them.
         */
        protected const val TYPE_ARTIST = 2970
        protected const val TYPE_DAILY_PLAYLIST_INFO = 3045
        protected const val TYPE_ONLINE_SEARCH_SECTION = 3169
    }

    private var dailyPlaylistInfoSection: DailyPlaylistInformationSection? = null

    private var artistSection: ArtistSection? = null

    private var onlineSearchSection: OnlineSearchSection? = null

    /**
     * Passed to bindTrackData for every track row.
     */
    var usePositionCounter = false

    // Always reports no loader; assignments are ignored
    var loader: Loader?
        get() = null
        set(value) {}

    data class DailyPlaylistInformationSection(val position: Int, val isColdPlaylist: Boolean)

    data class ArtistSection(val position: Int, val artist: Artist)

    data class OnlineSearchSection(val position: Int, val searchQuery: String?, val isEmptyOfflineSearch: Boolean)

    init {
        setHasStableIds(true)
    }

    /**
     * Each remove call notifies on its own, so three notifyDataSetChanged calls follow the base
     * clear.
     */
    override fun clear() {
        super.clear()
        removeAllArtists()
        removeDailyPlaylistInfoSection()
        removeOnlineSearchSection()
    }

    override fun layoutId(type: Int): Int = when (type) {
        TYPE_ARTIST -> R.layout.search_artist_row
        TYPE_DAILY_PLAYLIST_INFO -> R.layout.daily_playlist_information_row
        TYPE_ONLINE_SEARCH_SECTION -> R.layout.online_search_row
        else -> R.layout.track_item
    }

    /**
     * A row is bound as a section only when its type and stored position both match; the
     * daily-playlist row also needs the preference on, or it falls through to track binding.
     */
    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, type: Int) = when {
        isArtistSection(position, type) -> setArtistViewHolder(viewHolder)
        isDailyPlaylistInformationSection(position, type) && isNeedToShowInfo() -> setDailyPlaylistViewHolder(viewHolder)
        isOnlineSearchSection(position, type) -> setOnlineSearchSectionViewHolder(viewHolder)
        else -> setBaseViewHolder(viewHolder, position)
    }

    private fun setArtistViewHolder(holder: RecyclerView.ViewHolder) {
        // A missing section or a holder of another class leaves the row unbound.
        artistSection?.artist?.let {
            (holder as? ArtistViewHolder)?.set(it)
        }
    }

    private fun setDailyPlaylistViewHolder(holder: RecyclerView.ViewHolder) {
        dailyPlaylistInfoSection?.isColdPlaylist?.let {
            (holder as? DailyPlaylistInformationViewHolder)?.setDailyPlaylistInformation(it)
        }
    }

    /**
     * When no online-search section is stored, both values passed are null.
     */
    private fun setOnlineSearchSectionViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as? OnlineSearchSectionViewHolder)?.setOnlineInfoSection(
            onlineSearchSection?.searchQuery,
            onlineSearchSection?.isEmptyOfflineSearch
        )
    }

    private fun setBaseViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseViewHolder)?.run {
            // Section rows above this one are skipped so the track index lines up with getItem.
            val track_position = getRealTrackPosition(position)
            getItem(track_position)?.let {
                bindTrackData(it, track_position, usePositionCounter, trackConstraintHelper, trackItemClickListener)
            }
        }
    }

    /**
     * Maps an adapter position to a getItem index. One row is subtracted for each shown section
     * above the position. Example: artist at 2, position 5 gives track 4, and position 2 or less
     * is unchanged.
     */
    private fun getRealTrackPosition(position: Int): Int {
        val artistSectionPosition = artistSection?.position
        val dailyPlaylistInfoSectionPosition = dailyPlaylistInfoSection?.position
        val onlineSearchSectionPosition = onlineSearchSection?.position

        var realPosition = position
        // The daily-playlist row is subtracted only while the preference is on, matching
        // realItemCount.
        if (artistSectionPosition != null && position > artistSectionPosition) realPosition--
        if (dailyPlaylistInfoSectionPosition != null && position > dailyPlaylistInfoSectionPosition && isNeedToShowInfo()) realPosition--
        if (onlineSearchSectionPosition != null && position > onlineSearchSectionPosition) realPosition--
        return realPosition
    }

    /**
     * Holds one artist only, so a later call replaces it; the adapter is not notified.
     */
    fun addArtist(position: Int, artist: Artist) {
        artistSection = ArtistSection(position, artist)
    }

    fun removeAllArtists() {
        artistSection = null
        notifyDataSetChanged()
    }

    fun addDailyPlaylistInfo(isColdPlaylist: Boolean) {
        // The info row is always placed at DEFAULT_POSITION_VALUE, the first row, and the adapter
        // is not notified.
        dailyPlaylistInfoSection = DailyPlaylistInformationSection(DEFAULT_POSITION_VALUE, isColdPlaylist)
    }

    fun removeDailyPlaylistInfoSection() {
        dailyPlaylistInfoSection = null
        notifyDataSetChanged()
    }

    fun addOnlineSearchInfo(position: Int, searchQuery: String?, isEmptyOfflineSearch: Boolean) {
        onlineSearchSection = OnlineSearchSection(position, searchQuery, isEmptyOfflineSearch)
    }

    fun removeOnlineSearchSection() {
        onlineSearchSection = null
        notifyDataSetChanged()
    }

    /**
     * Read from preferences on every call, so changing the setting changes the row count, the row
     * types and the track mapping.
     */
    private fun isNeedToShowInfo(): Boolean = AppPreferences.isNeedToShowDailyPlaylistInfo(context)

    override fun viewHolder(view: View, type: Int): RecyclerView.ViewHolder = when (type) {
        TYPE_ARTIST -> ArtistViewHolder(view)
        // The info row's holder gets a callback that drops the section and redraws the list.
        TYPE_DAILY_PLAYLIST_INFO -> DailyPlaylistInformationViewHolder(view, { removeDailyPlaylistInfoSection() })
        TYPE_ONLINE_SEARCH_SECTION -> OnlineSearchSectionViewHolder(view)
        else -> BaseViewHolder(view)
    }

    /**
     * Only the artist check subtracts headersCount; the other two compare the raw position, and
     * any other row takes the base class's type.
     */
    override fun getItemType(position: Int) = when {
        (artistSection != null && artistSection?.position == (position - headersCount)) -> TYPE_ARTIST
        (position == DEFAULT_POSITION_VALUE && dailyPlaylistInfoSection != null && isNeedToShowInfo()) -> TYPE_DAILY_PLAYLIST_INFO
        (onlineSearchSection != null && (onlineSearchSection?.position == position)) -> TYPE_ONLINE_SEARCH_SECTION
        else -> super.getItemType(position)
    }

    /**
     * Adds one row per shown section. Example: 10 tracks with an artist section, an online-search
     * section and the preference off give 12.
     */
    override val realItemCount: Int get() {
        var trackCount = super.realItemCount
        if (artistSection != null) {
            trackCount++
        }
        if (dailyPlaylistInfoSection != null && isNeedToShowInfo()) {
            trackCount++
        }
        if (onlineSearchSection != null) {
            trackCount++
        }
        return trackCount
    }

    open fun getTrack(position: Int): Track? {
        return getItem(position)
    }

    override fun getItemId(position: Int): Long {
        //TODO change Stable Id Value
        return position.toLong()
    }

    /**
     * Titles match after lowercasing and trimming characters up to space from both ends, so "
     * Song " matches "song"; the first match's getItem index is returned, not its adapter row.
     */
    open fun getTrackPositionByTitle(track: Track?): Int {
        if (track == null) return DEFAULT_POSITION_VALUE_FOR_NULLABLE_TRACK
        val trackTitle = track.title.lowercase().trim { it <= ' ' }
        val realCount = realItemCount

        for (i in 0 until realCount) {
            val anotherTrack = getItem(i)
            anotherTrack?.let {
                val realTrackTitle = anotherTrack.title.lowercase().trim { it <= ' ' }
                if (realTrackTitle.compareTo(trackTitle) == 0) {
                    return i
                }
            }
        }
        return DEFAULT_POSITION_VALUE_FOR_NULLABLE_TRACK
    }

    /**
     * True only for an artist-type row at the stored artist position.
     */
    private fun isArtistSection(position: Int, type: Int) = if (type == TYPE_ARTIST) {
        val artistSection = this.artistSection

        (artistSection != null && (position == artistSection.position))
    } else {
        false
    }

    private fun isDailyPlaylistInformationSection(position: Int, type: Int) =
        if (type == TYPE_DAILY_PLAYLIST_INFO) {
            val dailyPlaylistInformationSection = this.dailyPlaylistInfoSection

            (dailyPlaylistInformationSection != null && (position == dailyPlaylistInformationSection.position))
        } else {
            false
        }

    private fun isOnlineSearchSection(position: Int, type: Int) =
        if (type == TYPE_ONLINE_SEARCH_SECTION) {
            val onlineSearchSection = this.onlineSearchSection

            (onlineSearchSection != null && (position == onlineSearchSection.position))
        } else {
            false
        }
}
