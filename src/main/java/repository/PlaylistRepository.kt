package repository

import android.content.ContentResolver
import android.content.ContentValues
import app.core.TrackDatabase
import app.data.TrackPlaylistTable
import app.playback.PlaylistRecord
import com.app.App
import com.app.Track
import com.app.data.source.PlaylistDownloadChecker.PlaylistUris
import com.app.data.source.PlaylistUserInfoMapper
import interactor.AuthInteractor
import model.PlaylistInfo
import n9.SearchHistory
import a7.ExpandedPlaylistItem
import w4.PlaylistDto

/**
 * Changes the user's playlists through the playlist provider: deleting one (keeping what is needed
 * to undo it), putting a deleted one back, and moving one to another place of the list. Blocking:
 * callers run it off the main thread.
 */
class PlaylistRepository(
    private val contentResolver: ContentResolver,
    private val searchHistory: SearchHistory,
    private val authInteractor: AuthInteractor
) {

    /**
     * The whole row of the playlist [playlistId]; null when there is no such playlist.
     */
    fun getPlaylistInfo(playlistId: Long): PlaylistInfo? {
        val cursor = contentResolver.query(
            PlaylistUris.allPlaylistsUri,
            PLAYLIST_COLUMNS.copyOf(),
            "_id = ?",
            arrayOf(playlistId.toString()),
            null
        ) ?: return null
        return cursor.use {
            if (!it.moveToFirst()) return null
            PlaylistInfo(
                PlaylistRecord(
                    it.getLong(it.getColumnIndexOrThrow("_id")),
                    it.getString(it.getColumnIndexOrThrow("shared_id")),
                    it.getString(it.getColumnIndexOrThrow("name")),
                    it.getInt(it.getColumnIndexOrThrow("color")),
                    it.getString(it.getColumnIndexOrThrow("description")),
                    it.getInt(it.getColumnIndexOrThrow("position")),
                    it.getLong(it.getColumnIndexOrThrow("version")),
                    it.getLong(it.getColumnIndexOrThrow("last_modify")),
                    it.getInt(it.getColumnIndexOrThrow("type")),
                    it.getInt(it.getColumnIndexOrThrow("visible_for_user")) == 1,
                    it.getInt(it.getColumnIndexOrThrow("need_download")) == 1,
                    it.getInt(it.getColumnIndexOrThrow("need_sync")) == 1
                )
            )
        }
    }

    /**
     * The tracks of the playlist [playlistId], in their order in the playlist.
     */
    fun getPlaylistTracks(playlistId: Long): List<Track> {
        val cursor = contentResolver.query(
            PlaylistUris.playlistUri(playlistId),
            arrayOf("tracks.track_id", "tracks.where_from", "tracks.owner_id", "tracks.title", "tracks.artist"),
            null,
            null,
            "track_playlist.position"
        ) ?: return emptyList()
        return cursor.use {
            val tracks = ArrayList<Track>()
            while (it.moveToNext()) {
                val track = Track(
                    it.getInt(it.getColumnIndexOrThrow("where_from")),
                    it.getLong(it.getColumnIndexOrThrow("track_id")),
                    it.getLong(it.getColumnIndexOrThrow("owner_id"))
                )
                track.setTitle(it.getString(it.getColumnIndexOrThrow("title")))
                track.artist.setDisplayName(it.getString(it.getColumnIndexOrThrow("artist")))
                tracks.add(track)
            }
            tracks
        }
    }

    /**
     * For each of [playlists], the tracks whose title or artist contains [query] (case ignored);
     * playlists without such tracks are left out.
     */
    fun searchPlaylistTracks(query: String, playlists: List<PlaylistDto>): List<ExpandedPlaylistItem> {
        val found = ArrayList<ExpandedPlaylistItem>()
        for (playlist in playlists) {
            val tracks = getPlaylistTracks(playlist.id).filter { track ->
                track.title?.contains(query, ignoreCase = true) == true ||
                    track.artist.displayName?.contains(query, ignoreCase = true) == true
            }
            if (tracks.isNotEmpty()) {
                found.add(ExpandedPlaylistItem(playlist, tracks))
            }
        }
        return found
    }

    /**
     * Deletes the playlist [playlistId] with its track links; the later playlists move up.
     */
    fun deletePlaylist(playlistId: Long) {
        contentResolver.delete(
            TrackPlaylistTable.CONTENT_URI,
            "playlist_id = ?",
            arrayOf(playlistId.toString())
        )
        contentResolver.delete(PlaylistUris.playlistUri(playlistId), null, null)
    }

    /**
     * Puts a deleted playlist back under its own id and at its old place, with [tracks] in their
     * old order. Tracks no longer stored are left out.
     */
    fun restorePlaylist(playlist: PlaylistInfo, tracks: List<Track>) {
        val record = playlist.record
        val values = PlaylistUserInfoMapper.toValues(record)
        // Inserted last first, then moved: the provider shifts the playlists between the two
        // places only on a move.
        values.remove("position")
        contentResolver.insert(PlaylistUris.allPlaylistsUri, values)
        movePlaylist(record.id, record.position)

        val trackDatabase = TrackDatabase.getInstance(App.getAppContext())
        for (track in tracks) {
            val rowId = trackDatabase.findTrack(track) ?: continue
            val link = ContentValues()
            link.put("track_id", rowId)
            link.put("playlist_id", record.id)
            contentResolver.insert(TrackPlaylistTable.CONTENT_URI, link)
        }
    }

    /**
     * Moves the playlist [playlistId] to [position]; the playlists in between shift by one.
     */
    fun movePlaylist(playlistId: Long, position: Int) {
        val values = ContentValues()
        values.put("position", position)
        contentResolver.update(PlaylistUris.playlistUri(playlistId), values, null, null)
    }

    companion object {
        /**
         * Every column of the playlist table. The provider rewrites the array it is given, so
         * each query takes a copy.
         */
        private val PLAYLIST_COLUMNS = arrayOf(
            "_id", "shared_id", "name", "color", "description", "position", "version",
            "last_modify", "type", "visible_for_user", "need_download", "need_sync"
        )
    }
}
