/*
 * Stores and reads lyric entries through the app's lyrics content provider, reached via the given
 * Context's ContentResolver. Saving inserts one row per entry, loading looks up rows for a single
 * lyrics id, and removal unlinks a track before deleting lyrics no longer linked.
 */
package app.lyrics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lyrics.LyricsContentProvider;

import model.LyricEntry;

import java.util.ArrayList;
import java.util.List;

public class ContextLyricsStore implements LyricsStore {
    private final String tag = getClass().getCanonicalName();

    private final ContentResolver resolver;

    public ContextLyricsStore(@NonNull Context context) {
        this.resolver = context.getContentResolver();
    }

    @Override
    public void save(@NonNull LyricEntry lyricEntry) {
        ContentValues values = new ContentValues();
        // The entry's own id is written as the row's _id, so the provider gets the caller's id
        // rather than generating one.
        values.put("_id", lyricEntry.getId());
        values.put("type", lyricEntry.getType());
        values.put("lyric_text", lyricEntry.getText());
        resolver.insert(LyricsContentProvider.LYRICS_BY_ID_URI, values);
    }

    // Only the first id of the list is looked up.
    @Override
    @Nullable
    public List<LyricEntry> load(@NonNull List<Long> lyricsIds) {
        if (!lyricsIds.isEmpty()) {
            long lyricsId = lyricsIds.get(0);
            // No selection clause is given; the id goes only as a selection argument, so matching
            // it is left to the provider.
            Cursor cur = resolver.query(
                    LyricsContentProvider.LYRICS_BY_ID_URI,
                    null,
                    null,
                    new String[]{String.valueOf(lyricsId)},
                    null
            );
            if (cur == null) return null;
            else {
                List<LyricEntry> result = new ArrayList<>();
                // Null for no rows lets LyricsRepository fall through to its fallback store.
                if (cur.getCount() <= 0) {
                    cur.close();
                    return null;
                }
                if (cur.moveToFirst()) {
                    do {
                        int type = cur.getInt(cur.getColumnIndex("type"));
                        String text = cur.getString(cur.getColumnIndex("lyric_text"));
                        // Null-text rows are logged and skipped, and every kept entry takes the
                        // requested id, not a column value; if all rows are skipped the result is
                        // an empty list, not null.
                        if (text != null)
                            result.add(new LyricEntry(lyricsId, type, text));
                        else
                            Log.e(tag, "lyrics has null text for lyricId = " + lyricsId);
                    } while (cur.moveToNext());
                    cur.close();
                    return result;
                }
                cur.close();
                return null;
            }
        }
        return null;
    }

    @Override
    public void remove(long trackId, long lyricsId) {
        // The track's link goes first; the lyrics go when no other track still links to them.
        resolver.delete(LyricsContentProvider.TRACK_LYRICS_URI, "track_id = ? AND lyric_id = ?",
                new String[]{String.valueOf(trackId), String.valueOf(lyricsId)});
        // Must run after the link delete, or the subquery would still find this track's own link
        // and the lyrics row would stay.
        resolver.delete(LyricsContentProvider.LYRICS_URI, "_id = ? AND _id NOT IN (SELECT lyric_id FROM track_lyric WHERE lyric_id = ?)",
                new String[]{String.valueOf(lyricsId), String.valueOf(lyricsId)});
    }
}
