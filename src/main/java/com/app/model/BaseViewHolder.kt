/*
 * Wires one track row on each bind: click handlers for the row, its dot-menu button and its
 * foreign-agent button, then the track, listener, playback helper and position label go into the
 * data binding, which is flushed at once. The popup menu is built on the first tap and then reused
 * for every later bind of the same holder.
 */
package com.app.model

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import app.player.databinding.TrackItemBaseBinding
import com.p74.player.R
import dialog.InfoDialog
import listeners.TrackClickListener
import provider.AppProvider
import constraints.TrackConstraintHelper
import net.solnoto.core.model.Track
import app.track.TrackMenuPopup

/**
 * Row holder for track lists; the row's binding is made from its layout's tag, and is null for a
 * layout without one, so every binding call is null-safe.
 */
internal open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding class for track item layout
     */
    var binding: TrackItemBaseBinding? = DataBindingUtil.bind(itemView)

    private var trackMenu: TrackMenuPopup? = null
    private val dotMenu: ImageView = itemView.findViewById(R.id.trackMenuButton)
    private val popupAnchor: View = itemView.findViewById(R.id.trackMenuAnchor)
    private val foreignAgentButton: Button = itemView.findViewById(R.id.trackForeignAgent)
    /**
     * Fetched from the app component once, when the holder is constructed.
     */
    private val isPurchasedObservable: ObservableBoolean =
        AppProvider.get(itemView.context).component().purchaseObservable().isPurchased()

    private fun getTrackMenu(): TrackMenuPopup = trackMenu ?: TrackMenuPopup(itemView.context).also {
        trackMenu = it
    }

    fun bindTrackData(
        track: Track, position: Int,
        usePositionCounter: Boolean = false,
        trackConstraintHelper: TrackConstraintHelper,
        trackItemClickListener: TrackClickListener?
    ) {
        // Listeners are set again on every bind because a recycled holder can show another track
        // and position. Each closure captures this call's values.
        itemView.setOnClickListener {
            trackItemClickListener?.onTrackClick(track, position, usePositionCounter)
        }
        dotMenu.setOnClickListener { getTrackMenu().showMenu(popupAnchor, track) }
        foreignAgentButton.setOnClickListener {
            InfoDialog(itemView.context).show()
        }
        binding?.setTrack(track)
        binding?.setListener(trackItemClickListener)
        binding?.setPlaybackState(trackConstraintHelper)
        // The position is zero-based, so with the counter on, position 2 shows "3". With the
        // counter off, the label is empty.
        binding?.highlightText = if (usePositionCounter) (position + 1).toString() else ""
        // Applies the bindings now rather than on the next frame, so a recycled row does not
        // briefly show the old track. Any exception is logged and the row is left as it is.
        try {
            binding?.executePendingBindings()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to apply bindings for track row", e)
        }
    }

    companion object {
        private const val TAG = "BaseViewHolder"
    }
}
