/*
 * Scans a directory for encoded track files on the IO dispatcher. Each file is decoded, turned
 * into a Track and reconciled with the track database. Afterwards a toast reports how many new
 * tracks were saved. Each path is scanned at most once per scanner instance.
 */
package scanning

import android.content.Context
import android.net.Uri
import app.common.NetworkUtils
import app.core.FileFinder
import com.app.tools.TrackDecoder
import app.core.TrackFileUtils
import provider.AppProvider
import com.p74.player.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncodedFilesScanner(private val trackDecoder: TrackDecoder) {

    private val scannedPaths: MutableSet<String> = HashSet()

    suspend fun scanTracks(filesPath: String, context: Context) {
        withContext(Dispatchers.IO) {
            // An empty path is ignored. The path is recorded before scanning, so a scan that finds
            // nothing or fails on some files is not repeated for that path.
            if (filesPath.isNotEmpty() && !scannedPaths.contains(filesPath)) {
                scannedPaths.add(filesPath)
                val filesDir = File(filesPath)
                val encodedFiles = FileFinder().find(filesDir)
                val trackDatabase = AppProvider.get(context).trackDatabase
                var foundTracks = 0
                for (encodedFile in encodedFiles) {
                    try {
                        val decodedFile = trackDecoder.decode(encodedFile, context)
                        val track =
                            TrackFileUtils.loadTrackFromFile(Uri.parse(encodedFile.path), decodedFile, encodedFile)

                        if (track != null) {
                            // Check that is the track is not ready and does not have same path
                            val fileIsStored = trackDatabase.isLocalPathStored(
                                encodedFile.absolutePath,
                                Uri.parse(encodedFile.path).toString()
                            )
                            val trackIsReady = trackDatabase.isTrackReady(track)
                            // A file that is already stored but whose track is not ready is
                            // neither saved nor updated; only its downloaded date is refreshed
                            // below.
                            if (!fileIsStored && !trackIsReady) {
                                // Save than increase ready track counter.
                                trackDatabase.saveTrack(track)
                                foundTracks++
                            } else if (trackIsReady) {
                                // Update local file path for existing track
                                trackDatabase.updateTrackLocalFile(track)
                            }
                            // Runs for every successfully loaded track, whether it was new,
                            // already ready or already stored.
                            trackDatabase.updateDownloadedDate(track)

                            // The temp file is removed only after a file is processed
                            // successfully; a file that throws skips this step.
                            trackDecoder.removeTemp(TEMP_FILE, context)
                        }
                    } catch (ignore: Exception) {
                        // Files that cannot be processed are skipped
                    }
                }
                showFoundTracksToast(context, foundTracks)
            }
        }
    }

    private fun showFoundTracksToast(context: Context, foundTracks: Int) {
        // Example: with 3 tracks saved, the text is the found_tracks string followed by the
        // quantity forms chosen for 3. With 0 saved, no toast is shown.
        if (foundTracks > 0) {
            NetworkUtils.showToast(
                AppProvider.getString(context, R.string.found_tracks) + " " +
                        NetworkUtils.getQuantityString(
                            foundTracks,
                            R.string.found,
                            R.string.founds,
                            R.string.founds2
                        ) +
                        " " + foundTracks + NetworkUtils.getQuantityString(
                    foundTracks,
                    R.string.e_track,
                    R.string.e_tracks,
                    R.string.e_tracks2
                )
            )
        }
    }

    companion object {

        private const val TEMP_FILE = "syncTemp.mp3"
    }

}
