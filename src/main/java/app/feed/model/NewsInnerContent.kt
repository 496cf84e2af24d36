/*
 * Holds the inner content of a news item: an ordered list of blocks plus entities looked up by
 * string key.
 */
package app.feed.model

data class NewsInnerContent(
    val blocks : List<NewsBlock>,
    val entityMap: Map<String, NewsEntity>
)
