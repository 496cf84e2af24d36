/*
 * Receives a SearchResponse from a source together with a cancellation flag.
 */
package com.app.loading.callback;

import com.app.api.http.response.SearchResponse;

public interface ItemsCallback {

    void onItemsLoaded(boolean cancelled, SearchResponse response);

}
