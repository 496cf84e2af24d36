package menu

/**
 * Callbacks of the navigation drawer rows.
 */
object MenuModels {

    fun interface ItemClickListener {
        /**
         * [index] is the type code of the clicked row.
         */
        fun onItemClick(index: Int)
    }
}
