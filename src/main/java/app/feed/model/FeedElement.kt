/*
 * Pairs a feed entry's content with its numeric id and its type.
 */
package app.feed.model

import app.content.FeedContent

data class FeedElement(
    val elementPresentation: FeedContent,
    val id: Long,
    val type: FeedType
)
