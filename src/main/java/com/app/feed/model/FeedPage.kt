package com.app.feed.model

import kotlinx.coroutines.flow.Flow

/**
 * The feed as a list that is loaded page by page.
 */
interface FeedPage {

    /**
     * False once the last page has been loaded.
     */
    fun hasMore(): Boolean

    /**
     * Loads the next elements, at most [size] of them; the flow emits them and completes when the
     * page is in, or fails with the load error.
     */
    fun loadPage(size: Int): Flow<List<FeedElement>>

    /**
     * Emits each chunk of elements as it is loaded, in order.
     */
    fun observeItems(): Flow<List<FeedElement>>
}
