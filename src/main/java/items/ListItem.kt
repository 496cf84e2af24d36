package items

/**
 * One row of a list that mixes kinds of rows; [type] tells the kinds apart.
 */
interface ListItem {
    val type: Int
}
