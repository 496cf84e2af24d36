package trackfiles

import app.lyrics.LyricsRepository
import java.io.File
import net.solnoto.core.model.Track

/**
 * Removes the files of a downloaded track: its audio file and, when it lies in the app's own
 * track folder [trackFileStorage], its cached copy; its lyrics go from [lyricsRepository]'s store
 * unless another track still links to them.
 */
class TrackFileDeleter(
    private val lyricsRepository: LyricsRepository,
    private val trackFileStorage: File
) {

    /**
     * True when every file of the track that existed is gone.
     */
    fun delete(track: Track): Boolean {
        lyricsRepository.remove(track)
        var deleted = deleteFile(track.localPath)
        val cacheFile = File(track.cacheUrl)
        if (track.cacheUrl.isNotEmpty() && cacheFile.absolutePath.startsWith(trackFileStorage.absolutePath)) {
            deleted = deleteFile(track.cacheUrl) && deleted
        }
        return deleted
    }

    private fun deleteFile(path: String): Boolean {
        if (path.isEmpty()) return true
        val file = File(path)
        return !file.exists() || file.delete()
    }
}
