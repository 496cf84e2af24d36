package com.app.liveset.ui.tracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackProposeEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackVoteEventMessage
import com.app.liveset.model.LiveSetTrack
import com.app.liveset.ui.ActiveLiveSetActivity
import com.p74.player.R
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * The live set's tracks in the order they joined it, each with its votes: a tap previews the
 * track, its button votes for it.
 */
class TracksFragment : Fragment() {

    private val ready = CompletableSubject.create()
    private val adapter = Adapter()
    private var recycler: RecyclerView? = null
    private var progress: ProgressBar? = null
    private var loading = false
    private var content = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_set_tracks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recycler = view.findViewById<RecyclerView>(R.id.tracks_recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        progress = view.findViewById(R.id.progress)
        applyState()
        ready.onComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recycler = null
        progress = null
    }

    /** Completes once the tab can show tracks. */
    fun observeTracks(): Completable = ready

    fun setTracks(tracks: List<LiveSetTrack>) {
        adapter.tracks = ArrayList(tracks)
        adapter.notifyDataSetChanged()
    }

    fun handleMessage(event: EventMessage) {
        when (event) {
            is TrackProposeEventMessage -> if (adapter.tracks.none { it.track.trackId == event.trackId }) {
                adapter.tracks.add(event.track)
                adapter.notifyItemInserted(adapter.tracks.size - 1)
            }
            is TrackVoteEventMessage -> {
                val index = adapter.tracks.indexOfFirst { it.track.trackId == event.trackId }
                if (index >= 0) {
                    adapter.tracks[index].positiveVotes = event.positiveVotes
                    adapter.tracks[index].negativeVotes = event.negativeVotes
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /** Loads the tracks again through the screen. */
    fun reload() {
        (activity as? ActiveLiveSetActivity)?.loadTracks()
    }

    fun showLoading() = setState(loading = true, content = content)

    fun hideLoading() = setState(loading = false, content = content)

    fun showContent() = setState(loading = loading, content = true)

    fun hideContent() = setState(loading = loading, content = false)

    private fun setState(loading: Boolean, content: Boolean) {
        this.loading = loading
        this.content = content
        applyState()
    }

    private fun applyState() {
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
        recycler?.visibility = if (content) View.VISIBLE else View.GONE
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        var tracks: MutableList<LiveSetTrack> = ArrayList()

        override fun getItemCount(): Int = tracks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_set_active_track, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(tracks[position])
    }

    private inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.track_title)
        private val artist: TextView = view.findViewById(R.id.track_artist)
        private val votes: TextView = view.findViewById(R.id.track_votes)
        private val like: ImageButton = view.findViewById(R.id.track_like)

        fun bind(item: LiveSetTrack) {
            title.text = item.track.title
            artist.text = item.track.artist?.bestName
            votes.text = getString(R.string.live_set_votes, item.positiveVotes, item.negativeVotes)
            like.setOnClickListener { (activity as? ActiveLiveSetActivity)?.voteTrack(item.track.trackId) }
            itemView.setOnClickListener { (activity as? ActiveLiveSetActivity)?.updateTrack(item.track, null) }
        }
    }
}
