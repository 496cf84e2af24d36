package menu

import androidx.annotation.StringRes

/**
 * One row of the navigation drawer: its type code (the index handed to the click listener) and
 * its title.
 */
class MenuModel(
    private val type: Int,
    @StringRes private val title: Int
) {
    fun type(): Int = type

    @StringRes
    fun title(): Int = title
}
