/*
 * Wraps a post's message string in its own type, apart from other strings.
 */
package app.feed.model

data class PostMessage(val v: String)
