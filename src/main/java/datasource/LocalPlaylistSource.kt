package datasource

import android.content.ContentResolver
import android.database.Cursor
import com.app.data.source.PlaylistDownloadChecker
import n9.SearchHistory
import w4.PlaylistDto

/**
 * Reads the user's playlists from the playlist provider, in the order the user arranged them.
 * Blocking: callers run it off the main thread.
 */
class LocalPlaylistSource(
    private val searchHistory: SearchHistory,
    private val contentResolver: ContentResolver
) {

    /**
     * The playlists shown to the user (visible_for_user = 1).
     */
    fun getPlaylists(): List<PlaylistDto> =
        query(VISIBLE_SELECTION, arrayOf("1"))

    /**
     * The shown playlists whose name contains [query]; the query is kept in the search history.
     */
    fun searchPlaylists(query: String): List<PlaylistDto> {
        searchHistory.addQuery(query)
        return query("$VISIBLE_SELECTION AND name LIKE ?", arrayOf("1", "%$query%"))
    }

    private fun query(selection: String, selectionArgs: Array<String>): List<PlaylistDto> {
        // The provider joins track_playlist and groups by playlist, so _count is the number of
        // tracks of each playlist.
        val projection = arrayOf(
            "_id", "name", "version", "color", "image_path",
            "count(track_playlist.track_id) as _count"
        )
        val cursor = contentResolver.query(
            PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri,
            projection,
            selection,
            selectionArgs,
            "playlist.position"
        ) ?: return emptyList()
        return cursor.use { readPlaylists(it) }
    }

    private fun readPlaylists(cursor: Cursor): List<PlaylistDto> {
        val playlists = ArrayList<PlaylistDto>()
        while (cursor.moveToNext()) {
            playlists.add(
                PlaylistDto(
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    version = cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                    // The local playlist table keeps no shared-editing flag: every stored
                    // playlist is the user's own.
                    isCollaborative = false,
                    iconColor = cursor.getInt(cursor.getColumnIndexOrThrow("color")),
                    imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_path")),
                    trackCount = cursor.getInt(cursor.getColumnIndexOrThrow("_count"))
                )
            )
        }
        return playlists
    }

    companion object {
        private const val VISIBLE_SELECTION = "visible_for_user = ?"
    }
}
