/*
 * Runs a SearchTask for a request and passes its SearchResponse to an ItemsCallback. onResult
 * keeps the response in a field, and the terminal listener calls onEmpty, onSuccess and onFailure
 * forward that field, which is null if no response arrived. Unlike the chart source, load does not
 * cancel an earlier task, so cancel() reaches only the latest one.
 */
package com.app.loading.source;

import com.app.api.SearchTask;
import com.app.api.http.response.SearchResponse;
import com.app.api.request.ApiRequest;
import com.app.loading.callback.ItemsCallback;

public class StationTrackSource extends TrackSource {

    private SearchTask api;
    private ItemsCallback callback;
    private SearchResponse response;

    public StationTrackSource(ItemsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void load(ApiRequest request) {
        response = null;

        api = new SearchTask();
        api.setListener(new SearchTask.SearchListener() {

            @Override
            public void onEmpty() {
                if (callback != null) {
                    callback.onItemsLoaded(false, response);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onItemsLoaded(true, response);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onItemsLoaded(true, response);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object result) {
                // Results of any other type are ignored, leaving the stored response as it was.
                if (result instanceof SearchResponse) {
                    response = (SearchResponse) result;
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
