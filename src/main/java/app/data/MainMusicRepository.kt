package app.data

import android.net.Uri
import app.attrs.DownloadItem
import app.core.TrackFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track
import java.io.File

/**
 * The audio files on the device, read folder by folder.
 */
class MainMusicRepository {

    /**
     * The audio files of the folder that holds [track]'s file, sorted by name, each with the track
     * read from it. Hidden files and files that are not readable audio are left out; a track
     * without a file on the device gives an empty list.
     */
    suspend fun getDownloadItems(track: Track): List<DownloadItem> = withContext(Dispatchers.IO) {
        val folder = File(track.localPath).parentFile ?: return@withContext emptyList()
        val files = folder.listFiles() ?: return@withContext emptyList()
        files
            .filter { it.isFile && !it.isHidden }
            .sortedBy { it.name.lowercase() }
            .mapNotNull { file ->
                TrackFileUtils.loadTrackFromFile(Uri.fromFile(file), file, file)?.let { DownloadItem(file, it) }
            }
    }
}
