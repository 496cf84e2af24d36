package com.app.constraints

import androidx.fragment.app.FragmentManager
import constraints.TrackConstraintHelper

/**
 * Decides whether a track's rules restrict its download, and shows the constraint dialog for one
 * that is restricted.
 */
class ConstraintsHandler(fragmentManager: FragmentManager) {

    private val limits = FragmentTrackLimits(fragmentManager)

    fun isDownloadRestricted(helper: TrackConstraintHelper, track: com.app.Track): Boolean =
        helper.getConstraintFlags(track) == TrackConstraintHelper.RESTRICTED

    fun showDownloadRestricted(track: com.app.Track) = limits.showLimits(track)
}
