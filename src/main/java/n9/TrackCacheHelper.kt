package n9

import app.core.TrackDatabase
import com.app.Track
import provider.AppProvider

/**
 * Answers whether a track is stored on the device, looked up in the track database by title.
 */
object TrackCacheHelper {

    @JvmStatic
    fun isCached(title: String?): Boolean {
        if (title == null) return false
        val db = TrackDatabase.getInstance(AppProvider.appContext).readableDatabase
        db.rawQuery(
            "SELECT _id FROM tracks WHERE title = ? AND download_status = ?",
            arrayOf(title, Track.DownloadState.READY.ordinal.toString())
        ).use { cursor -> return cursor.count > 0 }
    }
}
