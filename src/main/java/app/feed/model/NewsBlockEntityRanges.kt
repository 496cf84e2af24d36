/*
 * Holds one entity range, which has only an integer key that defaults to zero.
 */
package app.feed.model

data class NewsBlockEntityRanges(
    val key: Int = 0
)
