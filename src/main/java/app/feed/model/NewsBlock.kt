/*
 * Describes one content block: its text, its type string and its list of entity ranges.
 */
package app.feed.model

data class NewsBlock(
    private val key  : String,
    val text         : String,
    val type         : String,
    val entityRanges: List<NewsBlockEntityRanges>
)
