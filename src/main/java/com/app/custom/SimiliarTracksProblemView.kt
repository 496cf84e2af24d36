/*
 * Adds a fourth state to the inherited connection problem view: a message that similar-track
 * results are empty. A private flag records whether that state is on. Each inherited show or hide
 * override delegates to the parent and then clears the flag. showEmptyTracks sets the flag and
 * clears the parent's three message flags, so only one state is marked as shown.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.p74.player.R

class SimiliarTracksProblemView(context: Context, attrs: AttributeSet?) : ConnectionProblemView(context, attrs) {
    private var emptyTracksShown = false

    override fun hide() {
        super.hide()
        emptyTracksShown = false
    }

    override fun showNoInternetMessage() {
        super.showNoInternetMessage()
        emptyTracksShown = false
    }

    override fun showNoServerMessage() {
        super.showNoServerMessage()
        emptyTracksShown = false
    }

    override fun showUnknownError() {
        super.showUnknownError()
        emptyTracksShown = false
    }

    fun showEmptyTracks() {
        // A repeated call returns here without touching the icon, text or visibility again.
        if (emptyTracksShown) return
        emptyTracksShown = true
        isUnknownErrorShow = false
        isNoServerMessageShow = false
        isNoInternetMessageShow = false
        isClickable = true

        connectionProblemIcon?.setImageResource(R.drawable.ic_empty_saved_tracks)
        connectionProblemTextView?.setText(R.string.track_is_gone_empty_similiar_results)
        visibility = View.VISIBLE
    }
}
