package com.app.livesets.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.analytics.AnalyticsLogger
import com.app.constraints.ConstraintsHandler
import com.app.download.DownloadViewController
import com.app.events.bus.LiveSetIdEvent
import com.app.liveset.model.LiveSetTrack
import com.p74.player.R
import constraints.TrackConstraintHelper

/**
 * The tracks of a published live set under a header. A row shows the title and artist and a
 * download button, dimmed when the track's rules restrict its download.
 */
class TracksAdapter(
    private val context: Context,
    private val constraintHelper: TrackConstraintHelper,
    private val constraintsHandler: ConstraintsHandler,
    private val eventTracker: AnalyticsLogger,
    private val downloadViewController: DownloadViewController,
    private val liveSet: LiveSetIdEvent
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var header: View? = null
    private var tracks: List<LiveSetTrack> = emptyList()

    fun addHeader(view: View) {
        header = view
        notifyDataSetChanged()
    }

    fun setTracks(tracks: List<LiveSetTrack>) {
        this.tracks = tracks
        notifyDataSetChanged()
    }

    fun getTracks(): List<LiveSetTrack> = tracks

    fun getTracksSize(): Int = tracks.size

    private val headerCount: Int
        get() = if (header != null) 1 else 0

    override fun getItemCount(): Int = headerCount + tracks.size

    override fun getItemViewType(position: Int): Int = if (position < headerCount) HEADER else TRACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER) {
            object : RecyclerView.ViewHolder(header!!) {}
        } else {
            TrackHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_set_track, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrackHolder) {
            holder.bind(tracks[position - headerCount])
        }
    }

    private inner class TrackHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.track_title)
        private val artist: TextView = view.findViewById(R.id.track_artist)
        private val download: ImageView = view.findViewById(R.id.track_download)

        fun bind(item: LiveSetTrack) {
            val track = item.track
            title.text = track.title
            artist.text = track.artist?.bestName
            download.alpha = if (constraintsHandler.isDownloadRestricted(constraintHelper, track)) 0.4f else 1f
            download.setOnClickListener {
                downloadViewController.onDownloadClick(context, track, liveSet.request)
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val TRACK = 1
    }
}
