package dailyplaylist.data

import app.core.NetworkConnectionRepository
import app.result.PagedResult
import data.DailyPlaylistRepository
import data.DailyPlaylistResponse
import time.TimeKeeper

/**
 * Keeps the last playlist loaded from [repository] and gives it again while it is younger than
 * [cacheIntervalMinutes], or, older, while the device is offline; otherwise loads it anew. A
 * failed load leaves the kept playlist as it was.
 */
class CachedDailyPlaylistRepositoryImpl(
    private val repository: DailyPlaylistRepository,
    private val timeRepository: TimeKeeper,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val cacheIntervalMinutes: Int,
) : DailyPlaylistRepository {

    override suspend fun getDailyPlaylist(): PagedResult<DailyPlaylistResponse> {
        val kept = cache
        if (kept != null) {
            val age = timeRepository.getCurrentTime() - kept.loadedAt
            if (age < cacheIntervalMinutes * MILLIS_IN_MINUTE || !networkConnectionRepository.isConnected()) {
                return PagedResult(kept.playlist)
            }
        }
        val result = repository.getDailyPlaylist()
        result.data?.let { cache = CachedPlaylist(it, timeRepository.getCurrentTime()) }
        return result
    }

    @Volatile
    private var cache: CachedPlaylist? = null

    private class CachedPlaylist(val playlist: DailyPlaylistResponse, val loadedAt: Long)

    private companion object {
        const val MILLIS_IN_MINUTE = 60_000L
    }
}
