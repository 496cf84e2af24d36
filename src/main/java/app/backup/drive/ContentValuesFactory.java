package app.backup.drive;

import android.content.ContentValues;

import com.app.backup.data.PlaylistBackupObject;
import com.app.backup.data.TrackBackupObject;
import com.app.data.source.PlaylistUserInfoMapper;
import com.app.tools.time.DurationFormatter;

/**
 * Builds the rows that LocalBackupStore writes back when it restores a backup. One ContentValues
 * is reused for every row, so the caller clears it after each insert.
 */
public class ContentValuesFactory {

    private final ContentValues values = new ContentValues();

    /**
     * A restored track row. Restored tracks are marked as coming from the catalogue (where_from 1),
     * so a later backup exports them again; the duration goes back to the text the table keeps, a
     * history track keeps its place in the play history.
     */
    public ContentValues trackValues(TrackBackupObject track) {
        values.put("track_id", track.getId());
        values.put("owner_id", 0);
        values.put("artist_id", track.getArtistId());
        values.put("where_from", 1);
        values.put("title", track.getTitle() != null ? track.getTitle() : "");
        values.put("artist", track.getArtist() != null ? track.getArtist() : "");
        values.put("for_search", track.getForSearch() != null ? track.getForSearch() : "");
        values.put("size", track.getSize() != null ? track.getSize() : "");
        values.put("bitrate", track.getBitrate() != null ? track.getBitrate() : "");
        values.put("duration", DurationFormatter.formatDuration(track.getDuration() / 1000L));
        values.put("image100", track.getImage100());
        values.put("image250", track.getImage250());
        values.put("image_big", track.getImageBig());
        values.put("image_local", track.getImageLocal());
        values.put("download_enabled", track.isDownloadEnabled() ? 1 : 0);
        values.put("playback_enabled", track.isPlaybackEnabled() ? 1 : 0);
        values.put("play_history_position", track.getPlayHistoryPosition());
        return values;
    }

    public ContentValues searchValues(String searchQuery) {
        values.put("search_query", searchQuery);
        return values;
    }

    public ContentValues trackPlaylistValues(int trackId, int playlistId, int position) {
        values.put("track_id", trackId);
        values.put("playlist_id", playlistId);
        values.put("position", position);
        return values;
    }

    /**
     * A restored playlist: visible, under its backed-up shared id, name and type, with a new
     * colour.
     */
    public ContentValues playlistValues(PlaylistBackupObject playlist, int position) {
        values.put("shared_id", playlist.getSharedId());
        values.put("name", playlist.getTitle());
        values.put("color", PlaylistUserInfoMapper.nextColor());
        values.put("position", position);
        values.put("type", playlist.getType());
        values.put("visible_for_user", 1);
        return values;
    }

    public void clear() {
        values.clear();
    }
}
