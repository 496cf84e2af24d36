/*
 * Animator listener that sets the given ImageView to VISIBLE as soon as the animation starts, so
 * showDeleteButton's grow and fade-in can be seen from the first frame.
 */
package com.app.my_music.playlist_page.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class ShowButtonAnimatorListener(private val deletePlaylistButton: ImageView) :
    AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        deletePlaylistButton.visibility = View.VISIBLE
    }
}
