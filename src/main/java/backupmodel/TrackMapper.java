package backupmodel;

import android.database.Cursor;
import android.util.SparseArray;

import com.app.backup.data.BackupObject;
import com.app.backup.data.TrackBackupObject;
import com.app.tools.time.DurationFormatter;

/**
 * Reads the track rows that LocalBackupStore exports into TrackBackupObjects. A track met again
 * while one backup object is being built (a track in two places of it) is read once; the cache is
 * dropped after each exported object.
 */
public class TrackMapper {

    private final SparseArray<TrackBackupObject> cache = new SparseArray<>();

    /**
     * Reads the columns of LocalBackupStore's projection; image_local and play_history_position are
     * read only where the cursor has them. The duration text becomes milliseconds, as in TrackBackupMapper.
     */
    public TrackBackupObject readTrack(Cursor cursor) {
        final int id = cursor.getInt(cursor.getColumnIndexOrThrow("track_id"));
        final TrackBackupObject cached = cache.get(id);
        if (cached != null) return cached;

        final int imageLocalIndex = cursor.getColumnIndex("image_local");
        final TrackBackupObject track = new TrackBackupObject(
                id,
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("artist")),
                cursor.getInt(cursor.getColumnIndexOrThrow("artist_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("for_search")),
                cursor.getString(cursor.getColumnIndexOrThrow("size")),
                cursor.getString(cursor.getColumnIndexOrThrow("bitrate")),
                DurationFormatter.parseDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration"))) * 1000L,
                cursor.getString(cursor.getColumnIndexOrThrow("image100")),
                cursor.getString(cursor.getColumnIndexOrThrow("image250")),
                cursor.getString(cursor.getColumnIndexOrThrow("image_big")),
                imageLocalIndex >= 0 ? cursor.getString(imageLocalIndex) : null,
                cursor.getInt(cursor.getColumnIndexOrThrow("download_enabled")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("playback_enabled")) == 1);
        final int historyIndex = cursor.getColumnIndex("play_history_position");
        if (historyIndex >= 0 && !cursor.isNull(historyIndex)) {
            track.setPlayHistoryPosition(cursor.getInt(historyIndex));
        }
        cache.put(id, track);
        return track;
    }

    /**
     * Called for each exported object once it is complete.
     */
    public void processBackupObject(BackupObject backupObject) {
        cache.clear();
    }
}
