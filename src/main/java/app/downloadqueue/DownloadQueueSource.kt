/*
 * A suspending source of the tracks that wait in the download queue.
 */
package app.downloadqueue

import net.solnoto.core.model.Track

interface DownloadQueueSource {

    suspend fun getDownloadQueue(): List<Track>
}
