package adapters;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.Track;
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
}
