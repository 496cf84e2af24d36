package n9

import android.content.ContentResolver
import android.net.Uri
import app.core.TrackFileUtils
import net.solnoto.core.model.Track
import java.io.File

/**
 * The track of an audio file opened by its URI.
 */
object TrackUriParser {

    /**
     * The track of the file [uri] points to, read from its tags as the tracks of its folder are
     * (title, artist, duration, id), so that it can be found among them; a content URI gives the
     * track the library holds for it. Null when there is no URI or the file can't be read.
     */
    fun fromUri(uri: Uri?): Track? {
        if (uri == null) return null
        val path = uri.path
        if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true) || path == null) {
            return TrackFileUtils.createTrackFromUri(uri)
        }
        val file = File(path)
        return TrackFileUtils.loadTrackFromFile(uri, file, file)
    }
}
