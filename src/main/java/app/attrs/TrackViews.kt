/*
 * Extension functions that bind track data to row views: the position label, its start margin, the
 * download button, the play button and the playing animation. Private helpers pick the icon and
 * description resources from the track's constraint rules, and bindDownloadButton combines them
 * with the download state and constraint flags. The functions share no state. When a state is null
 * or unlisted, the download and play buttons keep what an earlier bind set.
 */
package app.attrs

import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import constraints.TrackConstraintHelper
import provider.AppProvider
import app.theme.colorFromAttr

import com.p74.player.R

import net.solnoto.core.model.ConstraintRules
import net.solnoto.core.model.Track

/**
 * Returns icon for [isFreemiumDownloadEnabled].
 */
private fun getFreemiumIcon(isFreemiumDownloadEnabled: Boolean): Int {
    // Called only for FAILED_LAST_DOWNLOAD, with the result of isAllowed(2) as the argument.
    return if (isFreemiumDownloadEnabled) {
        R.drawable.ic_download_interrupted
    } else {
        R.drawable.ic_cache_interrupted
    }
}

/**
 * Returns download button description for [constraintRules].
 */
private fun getDownloadDescription(constraintRules: ConstraintRules): Int {
    // Checks run in order, so needsDownloadDialog wins over isAllowed(2). When nothing matches,
    // the dialog description is reused.
    return when {
        constraintRules.needsDownloadDialog() -> R.string.open_dialog_impossible_download_track_content_description
        constraintRules.isAllowed(2) -> R.string.download_track_content_description
        constraintRules.isCacheAllowed() -> R.string.cache_track_content_description
        else -> R.string.open_dialog_impossible_download_track_content_description
    }
}

/**
 * Returns download button icon for [constraintRules].
 */
private fun getDownloadIcon(constraintRules: ConstraintRules): Int {
    // Keeps the same branch order as getDownloadDescription so each icon matches its description.
    // Reordering one without the other mismatches them.
    return when {
        constraintRules.needsDownloadDialog() -> R.drawable.ic_question
        constraintRules.isAllowed(2) -> R.drawable.ic_download
        constraintRules.isCacheAllowed() -> R.drawable.ic_cache
        else -> R.drawable.ic_impossible_download
    }
}

/**
 * Binds track position to TextView.
 * Positions 0 to 3 are highlighted.
 */
fun TextView.bindPosition(position: String?) {
    // A null or non-numeric position becomes -1. For example, "2" gives 2, which is in 0..3 and
    // gets the secondary color, while "abc" gives -1 and the secondary text color.
    val positionNum = position?.toIntOrNull() ?: -1
    setTextColor(
        if(positionNum in 0..3) {
            ContextCompat.getColor(context, R.color.secondary)
        } else {
            colorFromAttr(R.attr.colorSecondaryText)
        }
    )
    // Visibility depends on the string being non-empty, not on whether it parses, so "abc" is
    // still shown.
    visibility = if (!position.isNullOrEmpty()) View.VISIBLE else View.GONE
}

/**
 * Sets track download button state according to [downloadState].
 */
fun ImageButton.bindDownloadButton(
    track: Track?,
    downloadState: Track.DownloadState?,
    constraintHelper: TrackConstraintHelper
) {
    // With a null track the button is not touched at all, including its tint.
    if(track != null) {
        val constraintRules = track.constraintRules
        // Null or unlisted states change nothing, so the icon, description and visibility from the
        // previous bind remain.
        when (downloadState) {
            Track.DownloadState.NOT_STARTED -> {
                setImageResource(getDownloadIcon(constraintRules))
                contentDescription = resources.getString(getDownloadDescription(constraintRules))
                visibility = View.VISIBLE
            }
            Track.DownloadState.QUEUED_FOR_DOWNLOAD -> {
                setImageResource(R.drawable.ic_cancel)
                contentDescription = resources.getString(R.string.cancel_downloading_track_content_description)
                visibility = View.VISIBLE
            }
            Track.DownloadState.FAILED_LAST_DOWNLOAD -> {
                setImageResource(getFreemiumIcon(constraintRules.isAllowed(2)))
                contentDescription = resources.getString(R.string.failed_downloading_track_content_description)
                visibility = View.VISIBLE
            }
            // Hides the button, but the tint below is still applied.
            Track.DownloadState.READY -> {
                visibility = View.GONE
            }
            else -> {}
        }
        // Infix and binds tighter than ==, so this tests whether bit value 4 is set. Flags 6 give
        // 6 and 4 = 4, so the tint is inactive; flags 3 give 0, so it is active.
        if(constraintHelper.getConstraintFlags(track) and 4 == 4) {
            setColorFilter(colorFromAttr(R.attr.colorTrackInactiveButton), PorterDuff.Mode.SRC_IN)
        } else {
            setColorFilter(colorFromAttr(R.attr.colorTrackActiveButton), PorterDuff.Mode.SRC_IN)
        }
    }
}

/**
 * Sets playback button according to [state].
 */
fun ImageButton.bindPlayButton(state: Track.PlayState?) {
    // Buffering shows the play icon; null leaves the current icon.
    when(state) {
        Track.PlayState.STATE_PAUSE,
        Track.PlayState.STATE_END,
        Track.PlayState.STATE_DESTROY,
        Track.PlayState.STATE_BUFFERING -> {
            setImageResource(R.drawable.ic_player_play)
        }
        Track.PlayState.STATE_PLAY,
        Track.PlayState.STATE_RESUME -> {
            setImageResource(R.drawable.ic_player_pause)
        }
        else -> {}
    }
}

/**
 * Binds playing animation.
 */
fun ImageView.bindPlayAnimation(state: Track.PlayState?) {
    val animationResource = AppProvider.from(context).trackAnimations()
    // Set before the when, so even a null or unlisted state makes the view visible.
    visibility = View.VISIBLE
    when (state) {
        Track.PlayState.STATE_BUFFERING -> {
            setBackgroundResource(animationResource.bufferingAnimation())
            (background as? AnimationDrawable)?.start()
        }
        Track.PlayState.STATE_PLAY,
        Track.PlayState.STATE_RESUME -> {
            setBackgroundResource(animationResource.playingAnimation())
            (background as? AnimationDrawable)?.start()
        }
        Track.PlayState.STATE_PAUSE -> {
            // A background is loaded only when none exists, so a paused row shows a still frame.
            // An existing buffering or playing animation is stopped where it is.
            if (background == null) {
                setBackgroundResource(animationResource.playingAnimation())
            }
            (background as? AnimationDrawable)?.stop()
        }
        Track.PlayState.STATE_END,
        Track.PlayState.STATE_DESTROY  -> {
            (background as? AnimationDrawable)?.stop()
            // INVISIBLE keeps the layout space, unlike GONE.
            visibility = View.INVISIBLE
        }
        else -> {}
    }
}

/**
 * Sets a 20dp start margin unless a position is shown or edit mode is on.
 */
fun TextView.setPositionMargin(position: String?, isEditMode: Boolean?) {
    val layoutParams = layoutParams
    // The margin is left unchanged when the parent gives no margin params.
    if (layoutParams !is ViewGroup.MarginLayoutParams) {
        return
    }
    //no margin if a position is shown or in edit mode
    val margin = if (!position.isNullOrEmpty() || isEditMode == true) 0f else 20f
    // Converts dp to pixels with the display density; at density 2.0, 20dp becomes 40 px.
    val marginPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        margin,
        resources.displayMetrics
    ).toInt()
    // setMargins writes left, top, right and bottom, so any existing top, right and bottom margins
    // are reset to 0.
    layoutParams.setMargins(marginPx, 0, 0, 0)
}
