/*
 * Describes an entity by its type string and its data, which carries a source string.
 */
package app.feed.model

data class NewsEntity(
    val type : String,
    val data: NewsEntityData
)
