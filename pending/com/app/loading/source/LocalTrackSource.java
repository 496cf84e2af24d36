/*
 * Loads tracks from the local play history store synchronously and hands them to the callback
 * before load returns. A query in the SearchRequest selects a search, and a null query lists the
 * whole history.
 */
package com.app.loading.source;

import android.content.Context;

import com.app.Track;
import com.app.api.request.ApiRequest;
import com.app.api.request.SearchRequest;
import com.app.model.Tracks;
import com.app.store.PlayHistoryStore;
import com.app.store.PlayHistoryStore.PlayHistoryCursor;

import java.util.ArrayList;
import java.util.List;

public class LocalTrackSource extends TrackSource {

    private TracksCallback callback;
    private PlayHistoryStore store = new PlayHistoryStore();

    public LocalTrackSource(Context context, TracksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void load(ApiRequest request) {
        if (callback != null) {
            // Any request other than a SearchRequest makes this cast throw.
            SearchRequest search = (SearchRequest) request;

            PlayHistoryCursor cursor;

            if (search.getQuery() != null) {
                cursor = store.search(search.getQuery());
            } else {
                cursor = store.getAll();
            }

            List<Track> tracks = new ArrayList<>();
            // An empty cursor gives an empty list; the cursor is closed before the callback runs,
            // and the result carries null as the second Tracks argument.
            if (cursor.moveToFirst()) {
                do {
                    tracks.add(cursor.getTrack());
                } while (cursor.moveToNext());
            }
            cursor.close();
            callback.onTracksLoaded(false, new Tracks(tracks, null));
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void release() {
        callback = null;
    }

}
