/*
 * Lists the feed entry kinds together with their string values.
 */
package app.feed.model

enum class FeedType(val value: String) {
    POST("Post"),
    MUSICSET("MusicSet"),
    NEWS("News");

    companion object {
        /**
         * Joins the values with commas, giving "Post,MusicSet,News".
         */
        fun getAllValues(): String {
            return values().map { it.value }.joinToString(",")
        }
    }

}
