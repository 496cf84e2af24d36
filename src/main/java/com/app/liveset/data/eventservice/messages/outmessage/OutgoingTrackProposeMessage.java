package com.app.liveset.data.eventservice.messages.outmessage;

/**
 * Proposes a track for the live set.
 */
public class OutgoingTrackProposeMessage extends OutgoingServiceMessage {
    private final long trackId;

    public OutgoingTrackProposeMessage(long trackId) {
        super(SERVICE_TYPE_TRACK_PROPOSE);
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }
}
