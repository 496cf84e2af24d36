package com.app.my_music.playlist_page.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.Track
import com.app.model.BaseViewHolder
import com.p74.player.R
import constraints.TrackConstraintHelper
import listeners.TrackClickListener

/**
 * The tracks shown under a found playlist of the playlist page's search, as track rows.
 */
internal class ExpandedTrackAdapter(
    private val clickListener: TrackClickListener,
    private val trackConstraintHelper: TrackConstraintHelper
) : RecyclerView.Adapter<BaseViewHolder>() {

    private var tracks: List<Track> = emptyList()

    fun setData(tracks: List<Track>) {
        this.tracks = tracks
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.track_item, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindTrackData(
            tracks[position].toCoreTrack(),
            position,
            trackConstraintHelper = trackConstraintHelper,
            trackItemClickListener = clickListener
        )
    }

    override fun getItemCount(): Int = tracks.size
}
