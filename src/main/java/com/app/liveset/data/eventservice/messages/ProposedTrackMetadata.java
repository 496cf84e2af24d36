package com.app.liveset.data.eventservice.messages;

/**
 * Sent with a track proposal; tells whether the track was proposed from the app.
 */
public class ProposedTrackMetadata {
    private final boolean fromApp;

    public ProposedTrackMetadata(boolean fromApp) {
        this.fromApp = fromApp;
    }

    public boolean isFromApp() {
        return fromApp;
    }
}
