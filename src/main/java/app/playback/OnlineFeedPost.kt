package app.playback

import app.feed.model.FeedType

/**
 * A feed element (post, music set or news item), opened by its id.
 */
data class OnlineFeedPost(private val postId: Long, val type: FeedType) : PlayerStateBase() {
    fun postId(): Long = postId
}
