/*
 * Holds a post's display data: a required id, plus an image URL and a message that may each be
 * null.
 */
package app.feed.model

data class PostPresentation(
    val id: PostId,
    val imageUrl: PostImageUrl?,
    val message: PostMessage?
)
