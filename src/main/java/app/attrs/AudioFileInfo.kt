package app.attrs

import android.media.MediaMetadataRetriever
import java.util.Locale

/**
 * The tags of the audio file at [path], read once through the platform's metadata retriever. A
 * file that can't be read is not [isValid], and its fields stay null or empty.
 */
class AudioFileInfo(path: String) {

    var title: String? = null
        private set

    var artist: String? = null
        private set

    /**
     * "HH:MM:SS"; empty when the file gives no duration.
     */
    var duration: String = ""
        private set

    var isValid: Boolean = false
        private set

    init {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.let {
                val seconds = it / 1000
                duration = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            }
            isValid = true
        } catch (e: RuntimeException) {
            isValid = false
        } finally {
            retriever.release()
        }
    }
}
