/*
 * Calls onLoadMore when scrolling forward brings the last visible item within VISIBLE_THRESHOLD of
 * the end. A latch allows only one call until the user is more than five items from the end again.
 * For example, with 20 items, moving the last visible item from 14 to 15 fires once because 15 + 5
 * >= 20. After the item count grows to 40, reaching 16 re-arms the latch, since 21 < 40.
 */
package com.app.adapters.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.Logger

abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private var previousLastVisibleItem = 0
    private var loadInvokeInStep = false

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        if (previousLastVisibleItem != lastVisibleItem) {
            // Fires only when the last visible item moves forward, not when scrolling back up.
            if (lastVisibleItem > previousLastVisibleItem &&
                lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
                if (!loadInvokeInStep) {
                    onLoadMore()
                    loadInvokeInStep = true
                    Logger.log("EndlessRecyclerViewScrollListener", "onLoadMore: ");
                }
            }
            // Re-arms the latch. This is checked only when the last visible item changed.
            if (lastVisibleItem + VISIBLE_THRESHOLD < totalItemCount) {
                loadInvokeInStep = false
            }
            previousLastVisibleItem = lastVisibleItem
        }
    }

    abstract fun onLoadMore()

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }

}
