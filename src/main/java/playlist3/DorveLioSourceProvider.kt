package playlist3

/**
 * Supplies the pagination source for the daily playlist.
 */
interface DorveLioSourceProvider {
    fun getPaginationSource(): DorveLioPaginationSource
}
