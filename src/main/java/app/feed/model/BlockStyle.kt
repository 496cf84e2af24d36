/*
 * Lists the block styles, each paired with the string tag it is known by.
 */
package app.feed.model

enum class BlockStyle constructor(val tag : String) {
    UNSTYLED("unstyled"),
    ATOMIC("atomic"),
    HEADER_TWO("header-two"),
    TRACK("trackId"),
    BLOCKQUOTE("blockquote");
}
