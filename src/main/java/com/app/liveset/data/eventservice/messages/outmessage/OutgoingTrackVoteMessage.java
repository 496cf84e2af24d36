package com.app.liveset.data.eventservice.messages.outmessage;

/**
 * Votes for or against a track of the live set.
 */
public class OutgoingTrackVoteMessage extends OutgoingServiceMessage {
    private final long trackId;
    private final boolean positive;

    public OutgoingTrackVoteMessage(long trackId, boolean positive) {
        super(SERVICE_TYPE_TRACK_VOTE);
        this.trackId = trackId;
        this.positive = positive;
    }

    public long getTrackId() {
        return trackId;
    }

    public boolean isPositive() {
        return positive;
    }
}
