/*
 * Lists the feed block kinds, each paired with the angle-bracketed tag that marks it.
 */
package app.feed.model

enum class BlockType(val tag: String) {

    CAROUSEL("<Carousel>"),
    TWITTER("<Twitter>"),
    TIKTOK("<TikTok>"),
    VKONTAKTE("<VKontakte>"),
    TELEGRAM("<Telegram>"),
    DIVIDER("<Divider>"),
    POLL("<Poll>"),
    LOTTERY("<Lottery>"),
    QUIZ("<Quiz>");

    companion object {

        /**
         * Returns the tags in declaration order, from CAROUSEL through QUIZ.
         */
        fun getAllTags(): List<String> {
            return values().map { it.tag }
        }

    }

}
