/*
 * Reports a toggled track together with its isPlaying flag.
 */
package com.app.adapters.track;

import com.app.Track;

public interface TrackToggleListener {

    void onTrackToggled(Track track, boolean isPlaying);

}
