/*
 * Holds an entity's data, which is one non-null source string.
 */
package app.feed.model

data class NewsEntityData(
    val src: String
)
