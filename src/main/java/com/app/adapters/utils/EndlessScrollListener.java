/*
 * Calls onLoadMore once when forward scrolling brings the last visible item within five of the
 * end, and rearms after the list grows past that margin.
 */
package com.app.adapters.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.Logger;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    RecyclerView.LayoutManager layoutManager;
    private int lastVisibleItem = 0;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a LinearLayoutManager is handled here, and the constructor accepts only that type.
        int linearLayoutManager = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        if (lastVisibleItem != linearLayoutManager) {
            if (linearLayoutManager > lastVisibleItem && (linearLayoutManager + 5 >= totalItemCount) && !loading) {
                onLoadMore();
                loading = true;
                Logger.logDebug("EndlessRecyclerViewScrollListener", "onLoadMore: ");
            }
            // For example, with 20 items, reaching position 15 triggers a load; once the list
            // grows to 40, the next change at position 16 clears loading because 16 + 5 < 40.
            if ((linearLayoutManager + 5 < totalItemCount)) {
                loading = false;
            }
            lastVisibleItem = linearLayoutManager;
        }
    }

    public abstract void onLoadMore();
}
