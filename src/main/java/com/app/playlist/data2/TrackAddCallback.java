package com.app.playlist.data2;

import com.app.Track;

/**
 * Adds a track to a playlist.
 */
public interface TrackAddCallback {

    /**
     * Returns true when the track was added, false when it was not (for example, it is already in
     * the playlist).
     */
    boolean addTrack(Track track, long playlistId);
}
