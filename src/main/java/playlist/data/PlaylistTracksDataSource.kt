/*
 * Loads a playlist's tracks from the local track database and removes tracks from two fixed
 * playlists, with each call on the IO dispatcher. getPlaylistTracks passes its cursor to
 * toTracksResult, which wraps it in TrackCursor to build the list and closes it. The removal
 * methods clear the matching flag on the passed Track before calling removeFromPlaylist.
 */
package playlist.data

import android.database.Cursor
import app.core.TrackDatabase
import com.zina.api.stats.eventconsumer.statsevent.ActionTypeContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track
import resource.Resource
import response.ErrorResponse2

class PlaylistTracksDataSource(
        private val sqLiteHelper: TrackDatabase
) : PlaylistTracksSource {

    override suspend fun getPlaylistTracks(id: Long?): Resource<List<Track>> = withContext(Dispatchers.IO) {
        val database = sqLiteHelper.writableDatabase
        // Each track gets lyrics_list as lyric id and type joined by a comma, with pairs separated
        // by semicolons. The track_playlist join is limited to this playlist so that its position
        // drives the order. A null id is written as null, so no row matches and the result is 404.
        val result = sqLiteHelper.rawQueryResult(database, """SELECT tracks.*, 
            track_playlist.position,
            group_concat(track_lyric.lyric_id ||','|| lyrics.type ,';') AS lyrics_list
            FROM tracks
            LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id
            LEFT JOIN lyrics ON track_lyric.lyric_id = lyrics._id
            LEFT JOIN track_playlist ON track_playlist.track_id = tracks._id AND track_playlist.playlist_id = $id
            WHERE tracks._id IN (
            SELECT track_playlist.track_id
            FROM track_playlist
            WHERE playlist_id = $id )
            GROUP BY tracks.track_id
            ORDER BY track_playlist.position
            """)
        return@withContext toTracksResult(result)
    }

    override suspend fun removeTrackFromNotSuggestionPlaylist(track: Track): Resource<Int> = withContext(Dispatchers.IO) {
        track.setNotSuggestion(false)
        // 4 is the not-suggestion playlist
        val result = sqLiteHelper.removeFromPlaylist(track, 4, ActionTypeContext.USER)
        // Success wraps whatever count removeFromPlaylist returns; no error case is produced here.
        return@withContext Resource.Success(result)
    }

    override suspend fun removeTrackFromFavoritePlaylist(track: Track): Resource<Int> = withContext(Dispatchers.IO) {
        track.setFavorite(false)
        // 1 is the favorite playlist
        val result = sqLiteHelper.removeFromPlaylist(track, 1, ActionTypeContext.USER)
        return@withContext Resource.Success(result)
    }

    private fun toTracksResult(resource: Resource<Cursor>): Resource<List<Track>> {
        val cursor = resource.data
        val error = resource.error
        if (cursor != null) {
            // use closes the cursor even if reading tracks throws. The cursor is checked before
            // the error, and an empty one maps to 404.
            return cursor.use {
                if (cursor.moveToFirst()) {
                    val tracks = TrackDatabase.TrackCursor(cursor)
                    Resource.Success(data = tracks.getAllTracks())
                } else {
                    Resource.ErrorResource(ErrorResponse2(404))
                }
            }
        } else if (error != null) {
            return Resource.ErrorResource(error)
        }
        return Resource.ErrorResource(ErrorResponse2(-1))
    }

    companion object
}
