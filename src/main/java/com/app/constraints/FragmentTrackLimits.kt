package com.app.constraints

import androidx.fragment.app.FragmentManager
import app.constraint.dialog.ConstraintDialogFragment
import com.app.Track
import com.app.my_music.playlist_page.presentation.adapter.toCoreTrack

/**
 * Shows a track's rules in the constraint dialog on the given fragment manager.
 */
class FragmentTrackLimits(private val fragmentManager: FragmentManager) : TrackLimits<Track> {
    override fun showLimits(track: Track) {
        val dialog = ConstraintDialogFragment()
        dialog.setTrackArguments(track.toCoreTrack())
        dialog.show(fragmentManager, "ConstraintDialogFragment")
    }
}
