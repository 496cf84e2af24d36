package sidemenu

/**
 * One row of the side menu: its id, which is the index handed to the click listener, and its
 * title.
 */
class MenuItemModel(val id: Int, val title: String)
