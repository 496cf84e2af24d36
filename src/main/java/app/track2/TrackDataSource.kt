/*
 * Wraps track storage and server calls as suspend functions. Each public method switches to
 * Dispatchers.IO and catches exceptions, so callers get an error value rather than a throw.
 * Database work goes through TrackDatabase on the "tracks" table. Remote work goes through
 * ApiService, and getUpdatedTrack then merges the server data into the caller's Track. The write
 * methods only touch rows whose delete_label is 0, so rows already marked with a delete label are
 * left alone.
 */
package app.track2

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.config.ConstraintsResponse
import app.result.PagedResult
import app.core.TrackDatabase
import app.network.ApiService
import app.playback.GlobalIdProvider
import resource.Resource
import retrofit2.HttpException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track

class TrackDataSource(
    private val api: ApiService,
    private val globalIdProvider: GlobalIdProvider,
    private val sqLiteHelper: TrackDatabase
) {

    suspend fun deleteTrackById(trackId: Long): Resource<Int> {
        return withContext(Dispatchers.IO) {
            try {
                val db: SQLiteDatabase = sqLiteHelper.writableDatabase
                // The helper's result is returned unwrapped, so only an exception thrown while
                // opening the database or deleting is turned into an ErrorResource here.
                sqLiteHelper.deleteRows(
                    db,
                    "tracks",
                    "track_id = $trackId \n                AND delete_label = 0",
                    null
                )
            } catch (e: Exception) {
                Resource.ErrorResource(e)
            }
        }
    }

    suspend fun getDataForDownloadTrack(trackId: Long): Resource<ConstraintsResponse> {
        return withContext(Dispatchers.IO) {
            try {
                // The global id from GlobalIdProvider is passed with each call, so every download
                // request carries the current value.
                val constraintsResponse = api.getTrackDownload(trackId, globalIdProvider.getGlobalId())
                Resource.Success(constraintsResponse)
            } catch (e: Exception) {
                Resource.ErrorResource(e)
            }
        }
    }

    suspend fun getTrackForDelete(trackId: Long): Resource<Cursor> {
        return withContext(Dispatchers.IO) {
            try {
                val db: SQLiteDatabase = sqLiteHelper.readableDatabase
                // The subquery adds a play_list column holding a playlist_id from track_playlist,
                // matched on the track row's _id rather than on track_id.
                val rawSql =
                    "SELECT tracks.*,\n                ( SELECT playlist_id FROM track_playlist WHERE track_id = tracks._id ) AS play_list\n                FROM tracks\n                WHERE tracks.track_id = $trackId"
                // The Cursor is handed back open, so the caller owns it and must close it.
                sqLiteHelper.rawQueryResult(db, rawSql)
            } catch (e: Exception) {
                Resource.ErrorResource(e)
            }
        }
    }

    suspend fun getTracksByDownloadState(downloadState: Track.DownloadState): Resource<List<Track>> {
        return withContext(Dispatchers.IO) {
            try {
                var cursor: TrackDatabase.TrackCursor? = null
                try {
                    val db: SQLiteDatabase = sqLiteHelper.readableDatabase
                    // The state is matched by its enum ordinal as text; for example, a state with
                    // ordinal 2 selects rows where download_status is "2".
                    cursor = TrackDatabase.TrackCursor(
                        db.query(
                            "tracks",
                            null,
                            "download_status = ?",
                            arrayOf<String>(downloadState.ordinal.toString()),
                            null,
                            null,
                            null
                        )
                    )
                    // All rows are read into a list before the finally block closes the cursor, so
                    // the returned list stays valid after the close.
                    val trackList: List<Track> = cursor.tracksToEnd
                    Resource.Success(trackList)
                } catch (e: Exception) {
                    Resource.ErrorResource(e)
                } finally {
                    cursor?.close()
                }
            } catch (e: Exception) {
                Resource.ErrorResource(e)
            }
        }
    }

    suspend fun getUpdatedTrack(track: Track): PagedResult<Track> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getTrackInfo(track.id.toLong())
                // A null response throws here and falls into the catch, where it counts as a
                // non-404 error.
                val trackDto = response!!.track
                track.applyDto(trackDto)
                // Status 1 is set only after the DTO has been applied without error.
                track.setStatus(1)
                PagedResult(track)
            } catch (ex: Exception) {
                if (isHttp404(ex)) {
                    // The track is no longer available on the server
                    track.setStatus(4)
                    PagedResult(track)
                } else {
                    // On any other failure the passed Track may already hold some DTO fields, but
                    // the result carries only the exception.
                    PagedResult(error = ex)
                }
            }
        }
    }

    /**
     * Only an HttpException whose code() equals 404 counts.
     */
    private fun isHttp404(ex: Exception): Boolean {
        return ex is HttpException && ex.code() == 404
    }

    suspend fun updateDownloadedTrackById(track: Track): Resource<Int> {
        return withContext(Dispatchers.IO) {
            try {
                val db: SQLiteDatabase = sqLiteHelper.writableDatabase
                // Unlike updateTrackDownloadStatusById, the values are built with
                // createTrackValuesWithTimestamp rather than createTrackValuesCopy.
                sqLiteHelper.updateRows(
                    db,
                    "tracks",
                    TrackDatabase.createTrackValuesWithTimestamp(track),
                    "track_id = ${track.id} AND delete_label = 0",
                    null
                )
            } catch (e: Exception) {
                Resource.ErrorResource(e)
            }
        }
    }

    suspend fun updateTrackDownloadStatusById(track: Track): Resource<Int> {
        return withContext(Dispatchers.IO) {
            try {
                val db: SQLiteDatabase = sqLiteHelper.writableDatabase
                sqLiteHelper.updateRows(
                    db,
                    "tracks",
                    TrackDatabase.createTrackValuesCopy(track),
                    "track_id = ${track.id} AND delete_label = 0",
                    null
                )
            } catch (e: Exception) {
                Resource.ErrorResource(e)
            }
        }
    }

    companion object
}
