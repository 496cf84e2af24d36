/*
 * Reads the download queue, which is stored as the playlist with a fixed id, from the track
 * database on the IO dispatcher, so callers may suspend from the main thread.
 */
package app.downloadqueue

import app.core.TrackDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track

class DownloadQueueRepository(private val sqLiteHelper: TrackDatabase) : DownloadQueueSource {

    override suspend fun getDownloadQueue(): List<Track> {
        return withContext(Dispatchers.IO) {
            sqLiteHelper.getTracksForPlaylist(DOWNLOAD_QUEUE_ID)
        }
    }

    companion object {
        private const val DOWNLOAD_QUEUE_ID = 100
    }
}
