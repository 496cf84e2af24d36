package m6

/**
 * The image shown where an item has no picture of its own.
 */
interface DefaultImageSource {
    val resId: Int

    /** The same image as [resId], shown while the item's own picture loads or when it fails. */
    val placeholderRes: Int
        get() = resId
}
