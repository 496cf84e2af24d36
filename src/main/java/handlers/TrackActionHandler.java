package handlers;

import com.app.Track;

/**
 * Receives the taps on the state button of a track row. The flag tells whether the row shows its
 * position.
 */
public interface TrackActionHandler {

    void onStateButtonClick(Track track, boolean withPosition);

    /** The same tap, under the name some rows report it by. */
    default void handleTrackAction(Track track, boolean withPosition) {
        onStateButtonClick(track, withPosition);
    }
}
