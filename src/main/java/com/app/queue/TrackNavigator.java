/*
 * Picks tracks by index, relative to a given track, or at random.
 */
package com.app.queue;

import com.app.Track;

public interface TrackNavigator {
    Track randomTrack();
    Track trackAt(int index);
    Track previous(Track track);
    Track next(Track track);
}
