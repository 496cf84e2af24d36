package j9

import android.net.Uri
import android.os.AsyncTask
import app.attrs.DownloadItem
import app.common.NetworkUtils
import app.core.TrackFileUtils
import java.io.File

/**
 * Reads one folder in the background: its subfolders (when [withFolders] is set) and the audio
 * files it holds, as rows for the folder list. Execute it with the folder's path. Folders come
 * first, then files, each sorted by name; hidden entries are skipped.
 */
class TrackLoadTask(private val withFolders: Boolean) : AsyncTask<String, DownloadItem, Unit>() {

    interface Listener {
        /** Called on the main thread before the folder is read. */
        fun onStart()

        /** Called on the main thread for each folder or track found, in list order. */
        fun onTrackFound(att: DownloadItem)

        /**
         * Called on the main thread when the folder has been read: the number of tracks, their
         * total size in megabytes and their total duration in milliseconds.
         */
        fun onComplete(count: Int, sizeMb: Float, time: Long)
    }

    private var listener: Listener? = null
    private var trackCount = 0
    private var totalSizeMb = 0f
    private var totalDuration = 0L

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onPreExecute() {
        listener?.onStart()
    }

    override fun doInBackground(vararg params: String) {
        val entries = File(params[0]).listFiles() ?: return
        val sorted = entries
            .filter { !it.isHidden }
            .sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() }))
        for (file in sorted) {
            if (isCancelled) return
            if (file.isDirectory) {
                if (withFolders) publishProgress(DownloadItem(file))
                continue
            }
            // Files that are not readable audio give no track and are left out.
            val track = TrackFileUtils.loadTrackFromFile(Uri.fromFile(file), file, file) ?: continue
            trackCount++
            totalSizeMb += file.length() / (1024f * 1024f)
            totalDuration += try {
                NetworkUtils.getDuration(file.absolutePath)
            } catch (e: Exception) {
                0L
            }
            publishProgress(DownloadItem(file, track))
        }
    }

    override fun onProgressUpdate(vararg values: DownloadItem) {
        for (item in values) listener?.onTrackFound(item)
    }

    override fun onPostExecute(result: Unit) {
        listener?.onComplete(trackCount, totalSizeMb, totalDuration)
    }
}
