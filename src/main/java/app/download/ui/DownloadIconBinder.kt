/*
 * Binds a track's download state to a download control. bindDownloadView skips null tracks and
 * picks the button or icon binder by view type. Each binder maps the state to a drawable and a
 * content description, shows the view only when an icon was chosen, and dims it from
 * TrackConstraintHelper flags and the track's constraint rules. loadTrackImage queues a Coil
 * request that uses a default image as both placeholder and error image.
 */
@file:JvmName("DownloadIconBinder")

package app.download.ui

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import coil.Coil
import coil.request.ImageRequest
import constraints.TrackConstraintHelper
import com.google.android.material.button.MaterialButton
import com.p74.player.R
import net.solnoto.core.model.ConstraintRules
import net.solnoto.core.model.Track
import net.solnoto.core.model.Track.State

/**
 * Picks the icon for a failed download: the download variant when flag 2 is set, otherwise the
 * cache variant.
 */
private fun selectFreemiumIcon(isFreemiumDownloadEnabled: Boolean): Int {
    return if (isFreemiumDownloadEnabled) R.drawable.ic_download_interrupted else R.drawable.ic_cache_interrupted
}

/**
 * The branches are checked in order, so a track with flag 2 shows the download icon even if it is
 * also cached; a track with neither gets the impossible-download icon.
 */
private fun selectTrackIcon(flags: ConstraintRules): Int {
    return when {
        flags.hasFlag(2) -> R.drawable.ic_player_download
        flags.isCached() -> R.drawable.ic_cache
        else -> R.drawable.ic_impossible_download
    }
}

/**
 * Masking uiMode keeps only the night bits, so other configuration bits cannot affect the result;
 * night mode yields white.
 */
private fun selectTintColor(imageView: View): Int {
    val nightMode = imageView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val isNight = nightMode == Configuration.UI_MODE_NIGHT_YES
    return if (isNight) R.color.white_color_100 else R.color.shoe_wax_color
}

fun ImageView.bindDownloadIcon(
    state: State?,
    track: Track,
    constraintHelper: TrackConstraintHelper
) {
    // The icon starts hidden, so any state that maps to 0, including READY and null, leaves it
    // invisible.
    visibility = View.INVISIBLE
    val flags = track.constraintRules
    contentDescription = resources.getString(R.string.download)
    // 0 means no icon; for example, NOT_STARTED with unknown rules gives ic_question, and with
    // known rules it falls through to selectTrackIcon.
    val downloadButtonIconId = when (state) {
        State.QUEUED_FOR_DOWNLOAD -> R.drawable.ic_cancel.also {
            contentDescription = resources.getString(R.string.cancel_downloading_track_content_description)
        }
        State.NOT_STARTED -> if (flags.isUnknown()) R.drawable.ic_question else selectTrackIcon(flags)
        State.FAILED_LAST_DOWNLOAD -> selectFreemiumIcon(flags.hasFlag(2))
        State.READY -> { visibility = View.INVISIBLE; 0 }
        else -> 0
    }
    if (downloadButtonIconId != 0) {
        // dimmed while constraint flag 4 is set for the track
        alpha = if (constraintHelper.getConstraintFlags(track) and 4 == 4) 0.4f else 1.0f
    }
    if (downloadButtonIconId != 0) {
        visibility = View.VISIBLE
        setImageResource(downloadButtonIconId)
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_IN)
    }
}

fun MaterialButton.bindDownloadButton(
    state: State?,
    track: Track,
    constraintHelper: TrackConstraintHelper
) {
    contentDescription = resources.getString(R.string.download)
    val downloadIconRes = when (state) {
        // A queued track hides the button instead of offering cancel; every other mapped state
        // sets a tint and makes the button visible.
        State.QUEUED_FOR_DOWNLOAD -> { visibility = View.INVISIBLE; 0 }
        State.NOT_STARTED -> (if (track.constraintRules.isUnknown()) R.drawable.ic_question else R.drawable.ic_download).also {
            iconTint = ContextCompat.getColorStateList(context, selectTintColor(this))
            visibility = View.VISIBLE
        }
        State.FAILED_LAST_DOWNLOAD -> {
            iconTint = ContextCompat.getColorStateList(context, R.color.error_download_color)
            visibility = View.VISIBLE
            R.drawable.ic_error_download
        }
        State.READY -> {
            iconTint = ContextCompat.getColorStateList(context, selectTintColor(this@bindDownloadButton))
            visibility = View.VISIBLE
            R.drawable.ic_download_done
        }
        else -> 0
    }
    // Alpha changes only when there is an icon; for example, a READY track that lacks flag 2 and
    // is not cached still gets 0.5.
    if (downloadIconRes != 0) {
        setIconResource(downloadIconRes)
        // dimmed while constraint flag 4 is set or neither flag 2 nor the cache allows the download
        alpha = if (constraintHelper.getConstraintFlags(track) and 4 == 4 || !track.constraintRules.hasFlag(
                2
            ) && !track.constraintRules.isCached()
        ) 0.5f else 1.0f
    }
}

fun ImageView.applyColorFilter(color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/**
 * The request is enqueued, so the image loads asynchronously into the view; the later
 * crossfade(500) call sets the fade duration.
 */
fun loadTrackImage(imageView: ImageView, track: Track?) {
    val imageUrl = track?.imageUrl
    val imageLoader = Coil.imageLoader(imageView.context)
    val request = ImageRequest.Builder(imageView.context)
        .data(imageUrl)
        .target(imageView)
        .apply {
            crossfade(true)
            crossfade(500)
            placeholder(R.drawable.ic_player_default_image)
            error(R.drawable.ic_player_default_image)
        }
        .build()
    imageLoader.enqueue(request)
}

fun bindDownloadView(
    view: View,
    state: State?,
    track: Track?,
    constraintHelper: TrackConstraintHelper
) {
    // A null track leaves the view untouched, and any view that is neither a MaterialButton nor an
    // ImageView is ignored.
    if (track == null) return
    when {
        view is MaterialButton -> view.bindDownloadButton(state, track, constraintHelper)
        view is ImageView -> view.bindDownloadIcon(state, track, constraintHelper)
    }
}
