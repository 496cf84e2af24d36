/*
 * Reports a selected track, its content position and whether to animate.
 */
package com.app.adapters.track;

import com.app.Track;

public interface TrackPositionListener {

    void onTrackSelected(Track track, int contentPosition, boolean animated);

}
