/*
 * Shows a list of queued tracks in a RecyclerView, giving each data-bound track row its track,
 * click listener and playback state, with the row's menu hidden. A click that carries only the
 * counter flag goes to the download click listener; a click with a position does nothing. The
 * owner removes a row with indexOfTrack and then removeTrack, and must notify the RecyclerView
 * itself, because removeTrack sends no notification.
 */
package app.downloadqueue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import constraints.TrackConstraintHelper
import app.player.databinding.TrackItemBaseBinding
import listeners.TrackClickListener
import app.track.click.DownloadTrackClickListener
import com.p74.player.R
import net.solnoto.core.model.Track

class DownloadQueueAdapter(
    items: List<Track>,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val isPurchasedObservable: ObservableBoolean,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener
) : RecyclerView.Adapter<DownloadQueueAdapter.ViewHolder>() {

    /**
     * A mutable copy, so removing rows here leaves the caller's list unchanged.
     */
    val items = items.toMutableList()
    private val trackActionListener = object : TrackClickListener {

        override fun onTrackClick(track: Track, withCounter: Boolean) {
            // Passes the track and the counter flag straight on to the download click handler.
            clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
        }

        // The queue's rows only wait for download: a tap on a row plays nothing.
        override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable, so bindTrack leaves a row unbound rather than failing when no binding is found
         * for the view.
         */
        val binding: TrackItemBaseBinding? = DataBindingUtil.bind(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun indexOfTrack(track: Track): Int {
        // Matches by equals and returns -1 when the track is not in the list.
        return items.indexOf(track)
    }

    fun removeTrack(track: Track) {
        // Removes only the first equal track and sends no adapter notification; the caller must
        // send one.
        items.remove(track)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<TrackItemBaseBinding>(
            LayoutInflater.from(parent.context), R.layout.track_item, parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards the index lookup so that an empty list never reaches items[position].
        if (items.isNotEmpty()) {
            val binding = holder.binding
            val track = items[position]
            bindTrack(binding, track)
        }
    }

    private fun bindTrack(binding: TrackItemBaseBinding?, track: Track?) {
        binding?.apply {
            this.track = track
            listener = trackActionListener
            playbackState = trackConstraintHelper
            setHighlightText("")
            // Queue rows offer no per-track menu.
            menuButton.visibility = View.GONE
        }
    }
}
