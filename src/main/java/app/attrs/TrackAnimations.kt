package app.attrs

import androidx.annotation.DrawableRes
import com.p74.player.R

/**
 * The frame animations a track item runs behind its play state: one while the track buffers,
 * one while it plays.
 */
class TrackAnimations {

    @DrawableRes
    fun bufferingAnimation(): Int = R.drawable.track_buffering_animation

    @DrawableRes
    fun playingAnimation(): Int = R.drawable.equalizer_animation
}
