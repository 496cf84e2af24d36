package com.app.constraints

/**
 * Shows the user what a track's rules allow.
 */
interface TrackLimits<T> {
    fun showLimits(track: T)
}
