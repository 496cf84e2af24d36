/*
 * Loads an artist's track list with a background TrackListTask and reports it to a TracksCallback.
 * The listener stores the Tracks from onResult and hands them over when the task completes or is
 * cancelled, with the flag set only on cancellation. release() stops further delivery without
 * stopping the task.
 */
package com.app.loading.source;

import com.app.api.TaskListener;
import com.app.api.TrackListTask;
import com.app.api.request.ApiRequest;
import com.app.api.request.ArtistTracksRequest;
import com.app.model.Tracks;

public class RemoteTrackSource extends TrackSource {

    private TrackListTask executor;
    private TracksCallback callback;
    private Tracks tracks;

    public RemoteTrackSource(TracksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void load(ApiRequest request) {
        // Reset so that a load which yields no Tracks reports null instead of the previous load's
        // list.
        tracks = null;

        executor = new TrackListTask();
        executor.setListener(new TaskListener() {

            @Override
            public void onCancelled() {
                if (callback != null) {
                    callback.onTracksLoaded(true, tracks);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onTracksLoaded(false, tracks);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object result) {
                if (callback != null && result instanceof Tracks) {
                    tracks = (Tracks) result;
                }
            }

        });
        // The request must be an ArtistTracksRequest, or this cast throws.
        executor.execute(new ArtistTracksRequest[]{ (ArtistTracksRequest) request });
    }

    @Override
    public void cancel() {
        if (executor != null) {
            executor.cancel(true);
        }
    }

    @Override
    public void release() {
        callback = null;
    }

}
