package b5

import app.track2.ITrackRepository
import provider.AppProvider
import net.solnoto.core.model.Track

/**
 * The track store as the music scan uses it, over the app's track repository: it tells whether a
 * found file's track is already stored, re-points a stored track at its found file, and saves new
 * ones.
 */
class TrackRepository internal constructor(private val tracks: ITrackRepository) {

    /**
     * Whether a track with this track's id is stored already.
     */
    suspend fun isInMediaStore(track: Track): Boolean = tracks.getTrackById(track.id) != null

    /**
     * Re-points the stored track of this id at the found file when it is stored under another path
     * (neither the file's path nor its [linkPath]); true when it did.
     */
    suspend fun restoreFromFile(track: Track, linkPath: String): Boolean {
        val stored = tracks.getTrackById(track.id) ?: return false
        if (stored.localPath == track.localPath || stored.localPath == linkPath) return false
        tracks.refreshTrack(track)
        return true
    }

    suspend fun removeTrack(track: Track) {
        tracks.removeTrack(track)
    }

    /**
     * Refreshes the track's data from the service, for the service's tracks.
     */
    suspend fun prepareTrack(track: Track) {
        tracks.updateTrack(track)
    }

    suspend fun saveTrack(track: Track) {
        tracks.addTrack(track)
    }

    /**
     * Refreshes the stored tracks of the service from the server.
     */
    suspend fun refreshTrackTable() {
        tracks.updateDatabaseTrackTable()
    }

    /**
     * Marks the downloaded tracks whose files are gone, and removes those missing for over a week.
     */
    suspend fun removeMissingTracks() {
        tracks.refreshDownloadedTracks()
    }

    // Play history page (wave 9):

    /**
     * The stored track whose uid is [uid]: its track id as text, the media id the player and the
     * lists know it by. Null when no such track is stored.
     */
    suspend fun findByUid(uid: String): Track? {
        val trackId = uid.toLongOrNull() ?: return null
        return tracks.getTrackById(trackId)
    }

    companion object {
        /**
         * The application's track store.
         */
        @JvmStatic
        fun getInstance(): TrackRepository =
            AppProvider.from(AppProvider.appContext).appComponent.getTrackRepository()
    }
}
