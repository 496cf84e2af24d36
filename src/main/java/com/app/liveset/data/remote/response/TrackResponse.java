package com.app.liveset.data.remote.response;

import com.app.liveset.data.model.TrackInfo;

/**
 * A track of a live set with its vote counts.
 */
public class TrackResponse {
    private final TrackInfo trackInfo;
    private final int negativeVotes;
    private final int positiveVotes;

    public TrackResponse(TrackInfo trackInfo, int negativeVotes, int positiveVotes) {
        this.trackInfo = trackInfo;
        this.negativeVotes = negativeVotes;
        this.positiveVotes = positiveVotes;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public int getNegativeVotes() {
        return negativeVotes;
    }

    public int getPositiveVotes() {
        return positiveVotes;
    }
}
