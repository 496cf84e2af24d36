package player;

import android.app.Activity;

/**
 * The player of an in-stream audio ad: it shows its ad views in the activity it is bound to and
 * tells its listeners when the ad has finished.
 */
public interface AudioPlayer {

    boolean isPlaying();

    void bind(Activity activity);

    void addListener(AudioPlayerListener listener);

    interface AudioPlayerListener {
        void onAdFinished();
    }
}
