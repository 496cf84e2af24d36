/*
 * Wraps a post's Long id in its own type so it can't be mixed up with other numbers.
 */
package app.feed.model

data class PostId(val v: Long)
