package com.app.playlist_detail.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.pagination.toPaginationList
import app.playback.ItemMapper
import com.p74.player.R
import constraints.TrackConstraintHelper
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import playqueue.PlayQueueRepository
import reject.RejectNotifier
import java.util.Collections
import java.util.Locale

/**
 * The rows of the playlist detail screen. It keeps the playlist as edited (the whole list, in its
 * new order, without the removed tracks) and the rows shown, which are the whole list or, while
 * searching, the tracks found. A search that finds nothing shows one indicator row instead.
 *
 * A tap on a row plays the shown rows from that track. In edit mode each row shows a handle that
 * drags it to another place and a button that removes it.
 */
class PlaylistAdapter(
    private val context: Context,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val rejectNotifier: RejectNotifier<*>,
    private val playQueueRepository: PlayQueueRepository,
    private val itemMapper: ItemMapper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tracks = ArrayList<Track>()
    private var shownTracks: MutableList<Track> = tracks
    private var editMode = false
    private var itemTouchHelper: ItemTouchHelper? = null
    private var changeListener: AdapterChangeListener? = null

    fun setChangeListener(listener: AdapterChangeListener?) {
        changeListener = listener
    }

    fun setItemTouchHelper(helper: ItemTouchHelper?) {
        itemTouchHelper = helper
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Makes [tracks] the whole list and shows it.
     */
    fun setTracks(tracks: ArrayList<Track>) {
        this.tracks = tracks
        shownTracks = tracks
    }

    /**
     * The whole list as edited.
     */
    fun getTracks(): List<Track> = tracks

    /**
     * Empties the shown rows; the whole list is kept.
     */
    fun resetTracks() {
        shownTracks = ArrayList()
    }

    /**
     * Adds [found] to the shown rows.
     */
    fun appendTracks(found: ArrayList<Track>) {
        if (shownTracks === tracks) {
            shownTracks = ArrayList()
        }
        shownTracks.addAll(found)
    }

    /**
     * Shows the tracks of the whole list whose title or artist holds [query], case ignored; an
     * empty query shows the whole list.
     */
    fun filter(query: String) {
        val text = query.trim().lowercase(Locale.getDefault())
        shownTracks = if (text.isEmpty()) {
            tracks
        } else {
            tracks.filterTo(ArrayList()) { track ->
                track.getTitle().lowercase(Locale.getDefault()).contains(text) ||
                    track.artist.name.lowercase(Locale.getDefault()).contains(text)
            }
        }
    }

    /**
     * True for the row that tells that a search found nothing.
     */
    fun isIndicator(position: Int): Boolean = getItemViewType(position) == VIEW_TYPE_INDICATOR

    /**
     * Moves the row at [from] to [to] in the whole list.
     */
    fun moveItem(from: Int, to: Int) {
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return
        if (from < to) {
            for (i in from until to) Collections.swap(shownTracks, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(shownTracks, i, i - 1)
        }
        notifyItemMoved(from, to)
        changeListener?.onItemsChanged()
    }

    private fun removeItem(position: Int) {
        // A row that is not laid out any more reports NO_POSITION; its tap is ignored.
        if (position == RecyclerView.NO_POSITION || position >= shownTracks.size) return
        val track = shownTracks.removeAt(position)
        if (shownTracks !== tracks) {
            tracks.remove(track)
        }
        notifyItemRemoved(position)
        changeListener?.onItemsChanged()
    }

    private fun showsIndicator(): Boolean = shownTracks !== tracks && shownTracks.isEmpty()

    override fun getItemCount(): Int = if (showsIndicator()) 1 else shownTracks.size

    override fun getItemViewType(position: Int): Int =
        if (showsIndicator()) VIEW_TYPE_INDICATOR else VIEW_TYPE_TRACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_INDICATOR) {
            IndicatorViewHolder(inflater.inflate(R.layout.item_playlist_detail_indicator, parent, false))
        } else {
            TrackViewHolder(inflater.inflate(R.layout.item_playlist_detail_track, parent, false))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TrackViewHolder) return
        val track = shownTracks[position]
        holder.title.text = track.getTitle()
        holder.artist.text = track.artist.name
        // Set on every bind, as holders bound in one mode are reused in the other.
        holder.dragHandle.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.removeButton.visibility = if (editMode) View.VISIBLE else View.GONE
        // The holder's position is read at tap time: moves and removes shift rows without binding
        // them again.
        holder.removeButton.setOnClickListener { removeItem(holder.bindingAdapterPosition) }
        holder.dragHandle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper?.startDrag(holder)
            }
            false
        }
        holder.itemView.setOnClickListener {
            if (!editMode) {
                val clicked = holder.bindingAdapterPosition
                if (clicked != RecyclerView.NO_POSITION && clicked < shownTracks.size) {
                    play(shownTracks[clicked], clicked)
                }
            }
        }
    }

    /**
     * Plays the shown rows from [track], at [position] among them, when its constraints allow it;
     * otherwise tells the user why not.
     */
    private fun play(track: Track, position: Int) {
        val constraint = trackConstraintHelper.getPlayConstraint(track)
        when {
            constraint == TrackConstraintHelper.ALLOWED -> {
                val queue = ArrayList(shownTracks)
                (context as LifecycleOwner).lifecycleScope.launch {
                    playQueueRepository.setSource(queue.toPaginationList())
                    val extras = Bundle()
                    extras.putInt(EXTRA_TRACK_POSITION, position)
                    itemMapper.transportControls()?.playFromMediaId(track.getId().toString(), extras)
                }
                if (trackConstraintHelper.isPlaybackLimited(track)) {
                    rejectNotifier.notifyPlaybackLimited()
                }
            }
            constraint and TrackConstraintHelper.REJECTED != 0 -> rejectNotifier.notifyRejected()
            else -> rejectNotifier.notifyPlayBlocked()
        }
    }

    private class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.track_title)
        val artist: TextView = view.findViewById(R.id.track_artist)
        val dragHandle: ImageView = view.findViewById(R.id.change_track_position)
        val removeButton: ImageView = view.findViewById(R.id.remove_from_playlist)
    }

    private class IndicatorViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface AdapterChangeListener {
        fun onItemsChanged()
    }

    companion object {
        /** The activity's drag callback refuses to move rows of this type. */
        const val VIEW_TYPE_INDICATOR = -1
        const val VIEW_TYPE_TRACK = 0

        /** The extra of the play request that holds the track's place in the queue. */
        private const val EXTRA_TRACK_POSITION = "extra_track_position"
    }
}
