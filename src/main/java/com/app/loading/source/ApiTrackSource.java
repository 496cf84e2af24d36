/*
 * Fetches tracks with a background UrlTracksTask and reports them to a TracksCallback. onResult
 * keeps the Tracks in a field, and onComplete or onCancelled passes that field on, with null when
 * no Tracks result arrived and the flag telling which event ended the task. release() clears the
 * callback, after which no event is delivered.
 */
package com.app.loading.source;

import com.app.api.TaskListener;
import com.app.api.UrlTracksTask;
import com.app.api.request.ApiRequest;
import com.app.model.Tracks;

public class ApiTrackSource extends TrackSource {

    private UrlTracksTask api;
    private TracksCallback callback;
    private Tracks tracks;

    public ApiTrackSource(TracksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void load(ApiRequest request) {
        tracks = null;

        // Each load creates a fresh task without cancelling the previous one, so cancel() reaches
        // only the latest task.
        api = new UrlTracksTask();
        api.setListener(new TaskListener() {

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
        api.execute(new ApiRequest[]{ request });
    }

    @Override
    public void cancel() {
        if (api != null) {
            api.cancel(true);
        }
    }

    @Override
    public void release() {
        callback = null;
    }

}
