/*
 * Loads chart tracks for one request at a time through a background ChartTracksTask and reports
 * them to a TracksCallback. Each load replaces the running task, and the listener checks that its
 * own task is still the current one before touching shared state, so events from a superseded load
 * are dropped. onResult stores the tracks, then onComplete or onCancelled delivers them. release()
 * stops delivery without stopping the task.
 */
package com.app.loading.source;

import com.app.api.ChartTracksTask;
import com.app.api.TaskListener;
import com.app.api.request.ApiRequest;
import com.app.model.Tracks;

public class FavoritesTrackSource extends TrackSource {

    private ChartTracksTask api;
    private TracksCallback callback;
    private Tracks tracks;

    public FavoritesTrackSource(TracksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void load(ApiRequest request) {
        tracks = null;

        // The new task is installed before the old one is cancelled, so the old task's onCancelled
        // sees api != task and stays silent.
        ChartTracksTask previous = api;
        final ChartTracksTask task = new ChartTracksTask();
        api = task;
        if (previous != null) {
            previous.cancel(true);
        }
        api.setListener(new TaskListener() {

            @Override
            public void onCancelled() {
                if (callback != null && api == task) {
                    callback.onTracksLoaded(true, tracks);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null && api == task) {
                    callback.onTracksLoaded(false, tracks);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object result) {
                if (callback != null && api == task && result instanceof Tracks) {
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
