package app.rules

/**
 * Decides how an item is shown: the display type of [item].
 */
interface DisplayRule<T> {
    fun getDisplayType(item: T): Int
}
