package app.util

object ListUtils {

    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    @JvmStatic
    fun <T> isNotEmpty(list: List<T>?): Boolean = list != null && list.isNotEmpty()

    /**
     * @return the item at the index, or null when the index is outside the list.
     */
    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)
}
