/*
 * Keeps one request and one track source and moves the request through pages, reading page limits
 * from a Pagination object that this class never updates itself.
 */
package com.app.loading;

import com.app.api.Pagination;
import com.app.api.request.ApiRequest;
import com.app.loading.source.TrackSource;

public final class TrackPager {

    private ApiRequest request;
    private TrackSource source;
    private Pagination paginator;
    private int currentPage = 0;

    public TrackPager(ApiRequest request, TrackSource source, Pagination paginator) {
        this.request = request;
        this.source = source;
        this.paginator = paginator;
    }

    public void loadPage(int page) {
        // Pages before the last loaded one are ignored, except a reload from the first page
        if (page == 1 || page >= currentPage) {
            request.setPage(page);
            source.load(request);
            currentPage = page;
        }
    }

    public void loadMore() {
        if (paginator.getPage() < paginator.getTotalPages()) {
            loadPage(paginator.getNextPage());
        }
    }

    public void cancel() {
        source.cancel();
    }

    public void release() {
        source.release();
    }

}
