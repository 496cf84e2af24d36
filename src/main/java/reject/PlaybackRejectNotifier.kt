package reject

import com.app.Track

/**
 * Tells the user why a track of a list can't be played.
 */
interface PlaybackRejectNotifier {

    fun showPlaybackReject(track: Track)
}
