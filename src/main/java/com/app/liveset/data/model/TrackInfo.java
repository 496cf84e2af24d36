package com.app.liveset.data.model;

import com.app.Track;

/**
 * A track of a live set with who proposed it and when it was added.
 */
public class TrackInfo {
    private final Track track;
    private final long proposedByUserId;
    private final long addedTimestamp;

    public TrackInfo(Track track, long proposedByUserId, long addedTimestamp) {
        this.track = track;
        this.proposedByUserId = proposedByUserId;
        this.addedTimestamp = addedTimestamp;
    }

    public Track getTrack() {
        return track;
    }

    public long getProposedByUserId() {
        return proposedByUserId;
    }

    public long getAddedTimestamp() {
        return addedTimestamp;
    }
}
