package com.app.api.request;

import android.net.Uri;

/**
 * The tracks listed at a given URL.
 */
public class UrlTracksRequest extends ApiRequest {

    private final Uri url;

    public UrlTracksRequest(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
