/*
 * Receives a loaded Tracks result and whether loading was cancelled.
 */
package com.app.loading.source;

import com.app.model.Tracks;

public interface TracksCallback {

    void onTracksLoaded(boolean cancelled, Tracks tracks);

}
