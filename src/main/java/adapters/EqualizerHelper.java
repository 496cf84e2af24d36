package adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import coil.Coil;
import coil.request.ImageRequest;
import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.app.tools.network_state.NetworkStateObservable;
import constraints.TrackConstraintHelper;
import com.p74.player.R;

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

    // Added for the full player's bindings (player9).

    /**
     * Shows the cover of [track] (its artist's image), or the default player image while it loads,
     * when it fails or when there is none.
     */
    public static void bindTrackState(ImageView cover, Track track) {
        if (cover == null) {
            return;
        }
        final String imageUrl = track != null ? track.getArtist().getImageUrl() : null;
        Coil.imageLoader(cover.getContext()).enqueue(new ImageRequest.Builder(cover.getContext())
                .data(imageUrl)
                .target(cover)
                .crossfade(true)
                .placeholder(R.drawable.ic_player_default_image)
                .error(R.drawable.ic_player_default_image)
                .build());
    }

    /**
     * The download button of the player: a cancel icon while the track is queued or downloading,
     * the download (or cache) icon before, the interrupted icon after a failed download, hidden
     * once the track is downloaded. The icon is dimmed while the track's download constraint has
     * any of [dimFlags].
     */
    public static void setDownloadingProgress(ImageView download, Track.DownloadState state, Track track,
                                              TrackConstraintHelper constraintHelper, int dimFlags) {
        download.setVisibility(View.INVISIBLE);
        if (state == null || track == null) {
            return;
        }
        final ConstraintRules rules = track.getConstraintRules();
        final int iconId;
        switch (state) {
            case QUEUED_FOR_DOWNLOAD:
            case DOWNLOADING:
                iconId = R.drawable.ic_cancel;
                break;
            case NOT_STARTED:
                if (!rules.hasPrimaryFlag()) {
                    iconId = R.drawable.ic_question;
                } else if (rules.hasAnyFlag(2)) {
                    iconId = R.drawable.ic_player_download;
                } else if (rules.hasAnyFlag(0x80)) {
                    iconId = R.drawable.ic_cache;
                } else {
                    iconId = R.drawable.ic_impossible_download;
                }
                break;
            case FAILED_LAST_DOWNLOAD:
                iconId = rules.hasAnyFlag(2) ? R.drawable.ic_download_interrupted : R.drawable.ic_cache_interrupted;
                break;
            default:
                return;
        }
        download.setAlpha((constraintHelper.getConstraintFlags(track) & dimFlags) != 0 ? 0.4f : 1.0f);
        download.setImageResource(iconId);
        download.setVisibility(View.VISIBLE);
    }

    /**
     * Paints the icon in [color], keeping its shape.
     */
    public static void setTint(ImageView icon, int color) {
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** The same binding as {@link #setDownloadingProgress} under the name the feed rows use. */
    public static void bindDownloadState(ImageView download, Track.DownloadState state, Track track,
                                         TrackConstraintHelper constraintHelper, int dimFlags) {
        setDownloadingProgress(download, state, track, constraintHelper, dimFlags);
    }

    /**
     * Dims the track's title while the track cannot be played now: a file on the device and a
     * downloaded track always play; any other track needs the network and rules that grant
     * streaming, or the subscription ([isPurchased]) for rules that are not empty.
     */
    public static void bindTrackConstraints(TextView title, ConstraintRules rules, Track track,
                                            TrackConstraintHelper constraintHelper,
                                            NetworkStateObservable networkState, boolean isPurchased) {
        if (track == null) {
            return;
        }
        final boolean playable;
        if (track.getSourceType() == 3 || track.getDownloadState() == Track.DownloadState.READY) {
            playable = true;
        } else if (rules == null || networkState == null || !networkState.isOnline()) {
            playable = false;
        } else {
            playable = rules.hasAnyFlag(4) || (isPurchased && !rules.hasNoLowFlags());
        }
        title.setAlpha(playable ? 1.0f : 0.4f);
    }

    // Added for the track rows (com.app.databinding TrackRowBindingImpl and
    // PublishedSetTrackRowBindingImpl), which also dim their title panel (binding9).

    /**
     * The same dimming as {@link #bindTrackConstraints(TextView, ConstraintRules, Track,
     * TrackConstraintHelper, NetworkStateObservable, boolean)} for any view of a row, such as the
     * panel that holds the title.
     */
    public static void bindTrackConstraints(View view, ConstraintRules rules, Track track,
                                            TrackConstraintHelper constraintHelper,
                                            NetworkStateObservable networkState, boolean isPurchased) {
        if (track == null) {
            return;
        }
        final boolean playable;
        if (track.getSourceType() == 3 || track.getDownloadState() == Track.DownloadState.READY) {
            playable = true;
        } else if (rules == null || networkState == null || !networkState.isOnline()) {
            playable = false;
        } else {
            playable = rules.hasAnyFlag(4) || (isPurchased && !rules.hasNoLowFlags());
        }
        view.setAlpha(playable ? 1.0f : 0.4f);
    }
}
