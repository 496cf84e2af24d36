/*
 * Animator listener that sets the given ImageView to GONE once the animation ends, so a button
 * that hideDeleteButton shrinks and fades leaves the layout only after the animation finishes.
 */
package com.app.my_music.playlist_page.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class HideButtonAnimatorListener(private val deletePlaylistButton: ImageView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        deletePlaylistButton.visibility = View.GONE
    }
}
