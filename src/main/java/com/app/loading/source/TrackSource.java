/*
 * Defines the load, cancel and release steps every track source implements.
 */
package com.app.loading.source;

import com.app.api.request.ApiRequest;

public abstract class TrackSource {

    public abstract void load(ApiRequest request);
    public abstract void cancel();
    public abstract void release();

}
