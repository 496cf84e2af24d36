package items

/**
 * The row after the shown music sets that leads to all of them; its type is 0, which is how
 * adapters tell it from a music set row.
 */
object LoadMoreItem : ListItem {
    override val type: Int
        get() = 0
}
