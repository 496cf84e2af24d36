package m6

/**
 * The image shown where an item has no picture of its own.
 */
interface DefaultImageSource {
    val resId: Int
}
