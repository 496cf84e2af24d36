/*
 * Implements the track repository on top of two stores: TrackDatabase, whose rows are read through
 * cursors, and TrackDataSource, whose calls return Resource values. Database-side methods read,
 * mark, unmark or rewrite track rows. Metadata refreshes fetch an updated Track from the data
 * source and write it back. refreshTrack also copies file changes onto the in-memory Track held by
 * TrackLibraryHolder.
 */
package app.track2

import android.database.Cursor
import android.util.Log
import resource.Resource
import app.config.ConstraintsResponse
import app.core.TrackDatabase
import library.TrackLibraryHolder
import net.solnoto.core.model.Track
import storage.StorageFile

internal class TrackRepository(
    private val trackDataSource: TrackDataSource,
    private val sqLiteHelper: TrackDatabase
) : ITrackRepository {

    /**
     * Reconciles stored rows with files on disk. If the file is present, the deleted mark is
     * cleared. A first miss, with deletedTime 0, calls markTrackDeleted. A miss that lasts past
     * 604800 seconds removes the row. Example: deletedTime 8 days earlier gives 691200 > 604800,
     * so the row is removed, while at 6 days it only stays marked.
     */
    override suspend fun refreshDownloadedTracks() {
        val cursor = sqLiteHelper.queryPlaylistTracks(-1)
        if (cursor.moveToFirst()) {
            do {
                // Rows that readTrack cannot turn into a Track are skipped; continue in a do-while
                // still evaluates moveToNext.
                val track = cursor.readTrack() ?: continue
                // A failing check counts as the file being present
                val sourceIsOk = try {
                    StorageFile.fromPath(track.localPath).exists()
                } catch (ex: Exception) {
                    true
                }
                if (sourceIsOk) {
                    sqLiteHelper.unmarkTrackDeleted(track)
                } else {
                    if (track.deletedTime == 0L) {
                        sqLiteHelper.markTrackDeleted(track)
                    } else {
                        // Missing for more than a week (in seconds)
                        if ((System.currentTimeMillis() / 1000 - track.deletedTime) > 604800L) {
                            sqLiteHelper.removeTrack(track)
                        }
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    override suspend fun getTracksByState(state: Track.DownloadState): Resource<List<Track>> {
        return trackDataSource.getTracksByDownloadState(state)
    }

    override suspend fun updateTrack(track: Track) {
        // Only tracks with whereFrom 1 or 4 are refreshed, matching the where_from filter in
        // updateDatabaseTrackTable; every other value returns before the data source is called.
        when (track.whereFrom) {
            1 -> {
            }
            4 -> {
            }
            else -> return
        }

        // A null data field counts as failure and is only logged; the stored row stays unchanged.
        val result = trackDataSource.getUpdatedTrack(track)
        if (result.data != null) {
            sqLiteHelper.updateTrackMetadata(result.data!!)
        } else {
            Log.d("TrackRepository", "Update track error : ${result.error}")
        }
    }

    override suspend fun getTrackById(trackId: Long): Track? {
        val db = sqLiteHelper.getWritableDatabase()
        val query = "SELECT * FROM tracks WHERE track_id IS $trackId"
        val cursor: Cursor = sqLiteHelper.safeRawQuery(db, query)
        val tracks = TrackDatabase.TrackCursor(cursor).getAllTracks()
        cursor.close()
        return tracks.firstOrNull()
    }

    override suspend fun deleteTrack(trackId: Long): Resource<Int> {
        // Deletes only when both play_list and play_history_position are null in the first row;
        // otherwise, and when there is no cursor or no row, it returns Success(-1) rather than an
        // error.
        val cursorResult = trackDataSource.getTrackForDelete(trackId)
        cursorResult.data?.let { trackCursor ->
            if (trackCursor.moveToFirst()) {
                var notInList = trackCursor.isNull(trackCursor.getColumnIndexOrThrow("play_list"))
                var notInHistory = trackCursor.isNull(trackCursor.getColumnIndexOrThrow("play_history_position"))
                trackCursor.close()
                return if (notInList && notInHistory) {
                    trackDataSource.deleteTrackById(trackId)
                } else {
                    Resource.Success(-1)
                }
            } else {
                trackCursor.close()
            }
        }

        return Resource.Success(-1)
    }

    override suspend fun countTrackInPlaylists(track: Track): Resource<Int> {
        // Delegates unchanged to updateTrackDownloadStatusById and returns its Resource.
        return trackDataSource.updateTrackDownloadStatusById(track)
    }

    override suspend fun updateDatabaseTrackTable() {
        val db = sqLiteHelper.getWritableDatabase()
        val query = "SELECT * FROM tracks WHERE where_from IS 1 OR where_from IS 4"
        val cursor: Cursor = sqLiteHelper.safeRawQuery(db, query)

        // Rows are refreshed one at a time, and a failed fetch leaves that row as it was without
        // stopping the loop.
        for (track in TrackDatabase.TrackCursor(cursor).getTracksToEnd()) {
            val result = trackDataSource.getUpdatedTrack(track)
            if (result.data != null) {
                sqLiteHelper.updateTrackMetadata(result.data!!)
            } else {
                result.error.toString()
            }
        }
        cursor.close()
    }

    override suspend fun addTrack(track: Track) {
        sqLiteHelper.saveTrack(track)
    }

    override suspend fun refreshTrack(track: Track) {
        // The database row is written first, then the library's Track, if found, gets the same
        // localPath and downloadState so both copies agree.
        sqLiteHelper.updateTrackLocalFile(track)
        TrackLibraryHolder.getInstance().findTrack(track.id)?.apply {
            localPath = track.localPath
            downloadState = track.downloadState
        }
    }

    override suspend fun countTrackInHistory(track: Track): Resource<Int> {
        return trackDataSource.updateDownloadedTrackById(track)
    }

    override suspend fun removeTrack(track: Track) {
        // Only calls updateDownloadedDate, so no row is deleted here, unlike
        // sqLiteHelper.removeTrack in refreshDownloadedTracks.
        sqLiteHelper.updateDownloadedDate(track)
    }

    override suspend fun getTrackDetails(trackId: Long): Resource<ConstraintsResponse> {
        return trackDataSource.getDataForDownloadTrack(trackId)
    }

    companion object
}
