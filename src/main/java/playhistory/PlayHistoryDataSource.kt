/*
 * Reads and writes play history through PlayHistoryDao and checks PlayQueueRepository's state
 * before writing a track. getTracks runs the query on the IO dispatcher and wraps the DAO list in
 * a PagedResult that has no error set.
 */
package playhistory

import app.dao.PlayHistoryDao
import playqueue.PlayQueueState
import playqueue.PlayQueueRepository
import app.result.PagedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track

class PlayHistoryDataSource(private val playHistoryDao: PlayHistoryDao, private val playQueueRepository: PlayQueueRepository) {

    suspend fun clear() {
        playHistoryDao.clearPlayHistory()
    }

    suspend fun getTracks(searchText: String?): PagedResult<List<Track>> = withContext(Dispatchers.IO) {
        // Any non-null searchText, even an empty one, goes to the filtered query; only null
        // returns the full history.
        val tracks = if (searchText != null) {
            playHistoryDao.getFilteredHistory(searchText)
        } else {
            playHistoryDao.getHistory()
        }
        return@withContext PagedResult(data = tracks)
    }

    suspend fun removeTrack(track: Track) {
        val playQueueState = playQueueRepository.getState()
        // The track is written to the history only while the queue is not in the EMPTY state.
        if (playQueueState != PlayQueueState.EMPTY) {
            playHistoryDao.insert(track)
        }
    }

}
