package adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.app.tools.network_state.NetworkStateObservable;
import com.p74.player.R;

import constraints.TrackConstraintHelper;

/**
 * Binding adapters for the equalizer mark of a track row: the bars run while the track plays,
 * hold still while it is paused and disappear when the track is not the one in the player.
 */
public final class EqualizerHelper {

    private EqualizerHelper() {
    }

    /**
     * Shows the equalizer for [state]: running for playing, buffering and seeking, still for
     * paused, gone for ended, destroyed or no state.
     */
    public static void setPlaybackState(ImageView equalizer, Track.PlaybackState state) {
        if (state == null || state == Track.PlaybackState.STATE_END || state == Track.PlaybackState.STATE_DESTROY) {
            AnimationDrawable running = animation(equalizer);
            if (running != null) {
                running.stop();
            }
            equalizer.setVisibility(View.GONE);
            return;
        }
        AnimationDrawable animation = animation(equalizer);
        if (animation == null) {
            equalizer.setImageResource(R.drawable.equalizer_animation);
            animation = animation(equalizer);
        }
        equalizer.setVisibility(View.VISIBLE);
        if (animation == null) {
            return;
        }
        if (state == Track.PlaybackState.STATE_PAUSE) {
            animation.stop();
        } else {
            animation.start();
        }
    }

    /** The same binding under the name the published-set rows use. */
    public static void bindPlayerState(ImageView equalizer, Track.PlaybackState state) {
        setPlaybackState(equalizer, state);
    }

    private static AnimationDrawable animation(ImageView equalizer) {
        Drawable drawable = equalizer.getDrawable();
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    // Added for the feed rows and track rows (com.app.databinding): their download button and the
    // dimming of a track that can't be played now.

    /**
     * Shows a row's download button for [state]: the download icon before the download, a cancel
     * icon while it is queued or running, the interrupted icon after a failure, and no button once
     * the file is on the device. The button is dimmed while the helper's download answer for the
     * track holds [inactiveFlag] (TrackConstraintHelper.BLOCKED or REJECTED). Without a track the
     * button is left as it was.
     */
    public static void bindDownloadState(ImageView button, Track.DownloadState state, Track track,
                                         TrackConstraintHelper constraintHelper, int inactiveFlag) {
        if (track == null) {
            return;
        }
        if (state == Track.DownloadState.READY) {
            button.setVisibility(View.GONE);
            return;
        }
        int icon;
        int description;
        if (state == Track.DownloadState.QUEUED_FOR_DOWNLOAD || state == Track.DownloadState.DOWNLOADING) {
            icon = R.drawable.ic_cancel;
            description = R.string.cancel_downloading_track_content_description;
        } else if (state == Track.DownloadState.FAILED_LAST_DOWNLOAD) {
            icon = R.drawable.ic_download_interrupted;
            description = R.string.failed_downloading_track_content_description;
        } else {
            icon = R.drawable.ic_download;
            description = R.string.download_track_content_description;
        }
        button.setImageResource(icon);
        button.setContentDescription(button.getResources().getString(description));
        button.setVisibility(View.VISIBLE);
        if (constraintHelper != null) {
            boolean inactive = (constraintHelper.getConstraintFlags(track) & inactiveFlag) == inactiveFlag;
            button.setAlpha(inactive ? 0.4f : 1.0f);
        }
    }

    /**
     * Dims [view] while the track can't be played now: its rules grant nothing, they restrict it
     * and nothing is purchased, or the device is offline and the file is not on it. [rules] is the
     * track's observed rules, so a change of them rebinds the view.
     */
    public static void bindTrackConstraints(View view, ConstraintRules rules, Track track,
                                            TrackConstraintHelper constraintHelper,
                                            NetworkStateObservable networkState, boolean isPurchased) {
        if (track == null || constraintHelper == null) {
            return;
        }
        int play = constraintHelper.getPlayConstraint(track);
        boolean playable = (play & TrackConstraintHelper.ALLOWED) != 0
                || ((play & TrackConstraintHelper.RESTRICTED) != 0 && isPurchased);
        boolean onDevice = track.getDownloadState() == Track.DownloadState.READY;
        if (networkState != null && !networkState.isOnline() && !onDevice) {
            playable = false;
        }
        view.setAlpha(playable ? 1.0f : 0.5f);
    }

    // Added for the player screen (com.app.databinding.PlayerBindingImpl and its like controls).

    /** Tints an icon with [color], keeping the icon's shape. */
    public static void setTint(ImageView icon, int color) {
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** The row download button's binding under the name the player's like controls use. */
    public static void setDownloadingProgress(ImageView button, Track.DownloadState state, Track track,
                                              TrackConstraintHelper constraintHelper, int inactiveFlag) {
        bindDownloadState(button, state, track, constraintHelper, inactiveFlag);
    }

    /**
     * Shows on [view] whether [track] plays: the view is selected while the track plays, resumes
     * or buffers (a state-list drawable picks its image from that), and an animated drawable runs
     * only then. Without a track the view shows the stopped state.
     */
    public static void bindTrackState(ImageView view, Track track) {
        Track.PlaybackState state = track != null ? track.getPlaybackState() : null;
        boolean playing = state == Track.PlaybackState.STATE_PLAY
                || state == Track.PlaybackState.STATE_RESUME
                || state == Track.PlaybackState.STATE_BUFFERING;
        view.setSelected(playing);
        AnimationDrawable animation = animation(view);
        if (animation != null) {
            if (playing) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }
}
