/*
 * Keeps the play history inside the tracks table. A row belongs to the history while
 * play_history_position holds the epoch milliseconds of its last play, and a null position means
 * the row is out of it. insert restamps a known track or inserts a new row, first trimming the
 * oldest entry once the history has reached MAX_HISTORY_SIZE. Trimming and clearPlayHistory share
 * one rule: rows that are not downloaded and in no playlist are deleted, and the rest are only
 * unmarked. Reads return the history newest first, and every public method switches to
 * Dispatchers.IO.
 */
package app.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.core.TrackDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track
import java.util.Date

class PlayHistoryDao(private val sqLiteHelper: TrackDatabase) {

    companion object {

        /**
         * Trimming starts once the history holds this many rows. With 60 rows, the oldest is
         * dropped before the new play is stamped, so the count stays at 60.
         */
        const val MAX_HISTORY_SIZE: Int = 60
        private val INSERT_LOCK = Any()

    }

    /**
     * Matches on the track_id column using track.id. The caller moves and closes the cursor.
     */
    private fun queryTrackCursorById(
            track: Track,
            database: SQLiteDatabase
    ): Cursor {
        val query = "SELECT * FROM tracks " +
                "WHERE track_id == ${track.id}"
        return sqLiteHelper.getCursorFromDatabase(database, query)
    }

    /**
     * Selects the oldest history row, the one with the smallest position, or several rows if they
     * tie. min skips null positions. play_list comes from the scalar subquery and is null when the
     * track has no track_playlist row, which clearUnusedTracks reads as being in no playlist.
     */
    private fun queryPlayHistoryPositionCursor(database: SQLiteDatabase): Cursor =
            sqLiteHelper.getCursorFromDatabase(database, """SELECT *,
                ( SELECT playlist_id FROM track_playlist WHERE track_id = tracks._id ) AS play_list
                FROM tracks
                WHERE play_history_position IS NOT NULL 
                AND play_history_position = 
                (SELECT min(play_history_position) FROM tracks)""")

    /**
     * Same play_list column as above, but for every row currently in the history, in no particular
     * order.
     */
    private fun queryPlayHistoryCursor(database: SQLiteDatabase): Cursor =
            sqLiteHelper.getCursorFromDatabase(database, """SELECT *,
                ( SELECT playlist_id FROM track_playlist WHERE track_id = tracks._id ) AS play_list
                FROM tracks
                WHERE play_history_position IS NOT NULL""")

    /**
     * Larger timestamps are later plays, so DESC puts the newest first. use closes the cursor once
     * allTracks is read.
     */
    private fun getPlayHistoryItems(): List<Track> {
        return TrackDatabase.TrackCursor(
                sqLiteHelper.getCursorFromDatabase(
                        sqLiteHelper.writableDatabase,
                        """SELECT *
            FROM tracks 
            WHERE play_history_position IS NOT NULL
            ORDER BY play_history_position DESC"""
                )
        ).use { it.allTracks }
    }

    /**
     * Returns history rows whose for_search text contains the search string, newest first.
     */
    private fun getFilteredPlayHistoryItems(search: String): List<Track> {
        // Single quotes are doubled so the search text stays inside the SQL literal
        val escapedSearch = search.replace("'", "''")
        return TrackDatabase.TrackCursor(
                sqLiteHelper.getCursorFromDatabase(
                        sqLiteHelper.writableDatabase,
                        """SELECT *
            FROM tracks 
            WHERE play_history_position IS NOT NULL
            AND for_search LIKE '%$escapedSearch%'
            ORDER BY play_history_position DESC"""
                )
        ).use { it.allTracks }
    }

    // Tracks that are neither downloaded nor in a playlist are deleted; the others only leave the history
    private fun clearUnusedTracks(
            writableDatabase: SQLiteDatabase,
            headCursor: Cursor
    ) {
        // moveToFirst fails on an empty cursor, and then nothing is changed.
        if (headCursor.moveToFirst()) {
            do {
                // download_status stores the enum ordinal, so only the READY state counts as
                // downloaded.
                val isReady = headCursor.getInt(
                        headCursor.getColumnIndexOrThrow("download_status")
                ) == Track.DownloadState.READY.ordinal
                val isPlayListNull = headCursor.isNull(
                        headCursor.getColumnIndexOrThrow("play_list")
                )
                if (!isReady && isPlayListNull) {
                    sqLiteHelper.deleteSafely(
                            writableDatabase,
                            "tracks",
                            "track_id = ?",
                            arrayOf(
                                    headCursor.getLong(
                                            headCursor.getColumnIndexOrThrow("track_id")
                                    ).toString()
                            )
                    )
                } else {
                    // Kept rows stay in the tracks table. Setting the position to null removes
                    // them from the history only.
                    val updateTrackValues = ContentValues()
                    updateTrackValues.putNull("play_history_position")
                    sqLiteHelper.updateSafely(
                            writableDatabase,
                            "tracks",
                            updateTrackValues,
                            "track_id = ?",
                            arrayOf(
                                    headCursor.getLong(
                                            headCursor.getColumnIndexOrThrow("track_id")
                                    ).toString()
                            )
                    )
                }
            } while (headCursor.moveToNext()
            )
        }
    }

    private fun limitPlayHistoryItems(
            writableDatabase: SQLiteDatabase,
            headCursor: Cursor
    ) {
        val historyItems = getPlayHistoryItems()
        if (headCursor.moveToFirst()) {
            // Below MAX_HISTORY_SIZE nothing is trimmed. For example, 59 rows plus the coming play
            // makes 60.
            if (historyItems.size >= MAX_HISTORY_SIZE) {
                clearUnusedTracks(writableDatabase, headCursor)
            }
        }
        // Closed here on every path, so callers hand the head cursor over and must not reuse it.
        headCursor.close()
    }

    private fun updateTrackPlayedTime(
            track: Track,
            writableDatabase: SQLiteDatabase
    ) {
        // Uses the same epoch-millisecond clock as System.currentTimeMillis in insertNow, so
        // restamped and newly inserted rows sort together.
        val playHistoryPosition = Date().time

        val updatePlayHistoryPosition = ContentValues()
        updatePlayHistoryPosition.put(
                "play_history_position",
                playHistoryPosition
        )
        sqLiteHelper.updateSafely(
                writableDatabase,
                "tracks",
                updatePlayHistoryPosition,
                "track_id = ?",
                arrayOf(track.id.toString())
        )
    }

    // One insert at a time (each caller builds its own DAO), so that tracks played in quick
    // succession each find the cap kept.
    suspend fun insert(track: Track): Unit = withContext(Dispatchers.IO) { synchronized(INSERT_LOCK) { insertNow(track) } }

    /**
     * Handles three cases. A known row outside the history is trimmed for and then stamped. A
     * known row already in the history is only restamped, since the count does not grow. An
     * unknown track is trimmed for and inserted with a fresh position.
     */
    private fun insertNow(track: Track) {
        val writableDatabase = sqLiteHelper.writableDatabase
        val historyCursor = queryTrackCursorById(track, writableDatabase)
        if (historyCursor.moveToFirst()) {
            if (historyCursor.isNull(
                            historyCursor.getColumnIndexOrThrow(
                                    "play_history_position"
                            )
                    )
            ) {
                val headCursor = queryPlayHistoryPositionCursor(writableDatabase)
                limitPlayHistoryItems(writableDatabase, headCursor)
            }
            updateTrackPlayedTime(track, writableDatabase)
        } else {
            val headCursor = queryPlayHistoryPositionCursor(writableDatabase)
            limitPlayHistoryItems(writableDatabase, headCursor)
            // createTrackValues supplies the track columns, and the position is added here so the
            // new row joins the history.
            val values = TrackDatabase.createTrackValues(track)
            values.put("play_history_position", System.currentTimeMillis())
            sqLiteHelper.insertSafely(writableDatabase, "tracks", values)
        }
        historyCursor.close()
    }

    suspend fun getHistory(): List<Track> = withContext(Dispatchers.IO) { getPlayHistoryItems() }

    suspend fun getFilteredHistory(search: String): List<Track> =
            withContext(Dispatchers.IO) { getFilteredPlayHistoryItems(search) }

    /**
     * Every history row is either deleted or unmarked, so afterwards the history is empty.
     */
    suspend fun clearPlayHistory() = withContext(Dispatchers.IO) {
        val writableDatabase = sqLiteHelper.writableDatabase
        val historyCursor = queryPlayHistoryCursor(writableDatabase)
        clearUnusedTracks(writableDatabase, historyCursor)
    }
}
