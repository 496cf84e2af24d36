/*
 * Clears all play history through the repository; it must be called from a coroutine.
 */
package playhistory

class PlayHistoryClearUseCase(private val playHistoryRepository: PlayHistoryRepository) {

    suspend fun clearHistory() {
        playHistoryRepository.clear()
    }
}
