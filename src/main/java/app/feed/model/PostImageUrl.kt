/*
 * Wraps a post's image URL string in its own type, apart from other strings.
 */
package app.feed.model

data class PostImageUrl(val v: String)
