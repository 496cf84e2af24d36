/*
 * Reads and creates playlist rows in the local track database, running each query on the IO
 * dispatcher. Both list queries return only playlists with visible_for_user = 1, one row per
 * playlist in position order, with a tracks_count column. They pass their cursor to
 * toPlaylistResult, which turns it into a success list or an error and closes it. createPlaylist
 * first asks getLastPlaylistPosition for the highest visible position, so a new playlist is placed
 * after the visible ones.
 */
package playlist.data

import android.database.Cursor
import app.core.TrackDatabase
import app.data.mapper.cursorToCollection
import com.app.data.source.PlaylistUserInfo
import com.app.data.source.PlaylistUserInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MediaCollection
import resource.Resource
import response.ErrorResponse2

class PlaylistDataSource(
        private val sqLiteHelper: TrackDatabase
) : PlaylistSource {

    override suspend fun getPlaylists(): Resource<List<MediaCollection>> = withContext(Dispatchers.IO) {
        val database = sqLiteHelper.writableDatabase

        // COUNT(playlist_id) counts only matched join rows, so a playlist without tracks gets 0,
        // not the 1 that COUNT(*) would give for its null-filled row.
        val result = sqLiteHelper.rawQueryResult(
                database,
                """SELECT playlist.*, COUNT(playlist_id) AS tracks_count FROM playlist 
            LEFT JOIN track_playlist
            ON track_playlist.playlist_id = playlist._id
            WHERE visible_for_user = 1
            GROUP BY playlist._id
            ORDER BY playlist.position"""
        )

        return@withContext toPlaylistResult(result)
    }

    override suspend fun getPlaylistsByQuery(query: String): Resource<List<MediaCollection>> = withContext(Dispatchers.IO) {
        val database = sqLiteHelper.writableDatabase
        // Quotes are doubled so the text stays inside the SQL string literal
        val escapedQuery = query.replace("'", "''")
        // Joining tracks can repeat a playlist once per track, so tracks_count comes from a
        // correlated subquery that counts all of the playlist's tracks, not only those matching
        // the query. GROUP BY then keeps one row per playlist if any joined row matches. Example:
        // the query it's is sent as it''s.
        val result = sqLiteHelper.rawQueryResult(
                database,
                """SELECT playlist.*, (SELECT COUNT(*) FROM track_playlist AS all_tracks WHERE all_tracks.playlist_id = playlist._id) AS tracks_count FROM playlist 
            LEFT JOIN track_playlist
            ON track_playlist.playlist_id = playlist._id
            LEFT JOIN tracks
            ON tracks._id = track_playlist.track_id
            WHERE visible_for_user = 1
            AND (name LIKE '%$escapedQuery%' OR for_search LIKE '%$escapedQuery%')
            GROUP BY playlist._id
            ORDER BY playlist.position"""
        )
        return@withContext toPlaylistResult(result)
    }

    override suspend fun createPlaylist(name: String, visibleForUser: Boolean): Resource<Long> = withContext(Dispatchers.IO) {
        val database = sqLiteHelper.writableDatabase
        // Example: visible positions 0, 1 and 2 give 3. With no visible playlist the helper
        // returns -1, giving 0.
        val position = getLastPlaylistPosition() + 1

        val contentValues = PlaylistUserInfoMapper.toContentValues(PlaylistUserInfo(-1L, visibleForUser, name)).apply {
            put(COLUMN_NAME_POSITION, position)
        }

        return@withContext sqLiteHelper.insertRow(database, TABLE_NAME_PLAYLIST, contentValues)
    }

    private suspend fun getLastPlaylistPosition(): Int = withContext(Dispatchers.IO) {
        val database = sqLiteHelper.writableDatabase

        val result = sqLiteHelper.rawQueryResult(
                database,
                """SELECT MAX(playlist.position) 
            as last_position
            FROM playlist
            WHERE playlist.visible_for_user = 1"""
        )

        val cursor = result.data

        // Stays -1 when no cursor, no row or no visible playlist comes back, so the next position
        // is 0.
        var lastPlaylistPosition = -1

        // MAX over no rows still yields one row holding NULL, which isNull(0) catches before
        // getInt.
        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
            lastPlaylistPosition = cursor.getInt(cursor.getColumnIndexOrThrow("last_position"))
        }

        cursor?.close()

        return@withContext lastPlaylistPosition
    }

    private fun toPlaylistResult(resource: Resource<Cursor>): Resource<List<MediaCollection>> {
        val cursor = resource.data
        val error = resource.error

        // A cursor takes precedence over an error. An empty cursor maps to 404, and when neither a
        // cursor nor an error is present the result is -1.
        val playlistResult = when {
            cursor != null -> {
                val playlistTracks = mutableListOf<MediaCollection>()
                if (cursor.moveToFirst()) {
                    do {
                        playlistTracks.add(cursor.cursorToCollection())
                    } while (cursor.moveToNext())

                    Resource.Success(data = playlistTracks.toList())
                } else {
                    Resource.ErrorResource(ErrorResponse2(404))
                }
            }
            error != null -> Resource.ErrorResource(error)
            else -> Resource.ErrorResource(ErrorResponse2(-1))
        }

        // Closed only after the list is built, in every branch, since cursorToCollection reads
        // from the live cursor.
        cursor?.close()

        return playlistResult
    }

    companion object {

        const val TABLE_NAME_PLAYLIST = "playlist"

        const val COLUMN_NAME_POSITION = "position"
    }
}
