package com.app.liveset.data.remote.response;

import android.util.LongSparseArray;

import java.util.List;

/**
 * The tracks of a live set, the user's own votes keyed by track id, and the server time of the
 * answer.
 */
public class LiveSetTracksResponse {
    private final LongSparseArray<VoteResponse> votes;
    private final List<TrackResponse> tracks;
    private final long timestamp;

    public LiveSetTracksResponse(LongSparseArray<VoteResponse> votes, List<TrackResponse> tracks, long timestamp) {
        this.votes = votes;
        this.tracks = tracks;
        this.timestamp = timestamp;
    }

    public LongSparseArray<VoteResponse> getVotes() {
        return votes;
    }

    public List<TrackResponse> getTracks() {
        return tracks;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
