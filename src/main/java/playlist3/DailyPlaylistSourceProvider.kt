package playlist3

/**
 * Supplies the pagination source for the daily playlist.
 */
interface DailyPlaylistSourceProvider {
    fun getPaginationSource(): DailyPlaylistPaginationSource
}
