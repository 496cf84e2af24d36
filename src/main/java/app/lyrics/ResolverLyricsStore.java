/*
 * Stores and reads lyric entries through the lyrics content provider using a supplied
 * ContentResolver. It differs from ContextLyricsStore by saving and loading through
 * LYRICS_BY_IDS_URI and by looking up every requested id in one query, taking each entry's id from
 * its row.
 */
package app.lyrics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lyrics.LyricsContentProvider;

import model.LyricEntry;

import java.util.ArrayList;
import java.util.List;

public class ResolverLyricsStore implements LyricsStore {
    private final String tag = getClass().getCanonicalName();

    @NonNull
    private final ContentResolver resolver;

    public ResolverLyricsStore(@NonNull ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void save(@NonNull LyricEntry entry) {
        ContentValues values = new ContentValues();
        values.put("_id", entry.getId());
        values.put("type", entry.getType());
        values.put("lyric_text", entry.getText());
        resolver.insert(LyricsContentProvider.LYRICS_BY_IDS_URI, values);
    }

    @Override
    @Nullable
    public List<LyricEntry> load(@NonNull List<Long> ids) {

        // Each id becomes one selection argument with no selection clause, so the provider decides
        // how they match; an empty id list sends an empty array.
        String[] param = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            param[i] = String.valueOf(ids.get(i));
        }


        Cursor cursor = resolver.query(
                LyricsContentProvider.LYRICS_BY_IDS_URI,
                null,
                null,
                param,
                null
        );

        if (cursor == null) return null;

        try {
            List<LyricEntry> result = new ArrayList<>();
            // Null on no rows makes LyricsRepository's loadLocal complete empty so the remote
            // fetch runs.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            if (cursor.moveToFirst()) {
                do {
                    String text = cursor.getString(cursor.getColumnIndex("lyric_text"));
                    // The row's own _id is used, so entries for several requested ids stay
                    // distinguishable; null-text rows are logged and skipped.
                    long lyricsId = cursor.getLong(cursor.getColumnIndex("_id"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (text != null)
                        result.add(new LyricEntry(lyricsId, type, text));
                    else Log.e(tag, "lyrics has null text for lyricId = " + lyricsId);
                } while (cursor.moveToNext());
                cursor.close();
                return result;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            cursor.close();
            return null;
        }
    }

    @Override
    public void remove(long trackId, long lyricsId) {
        // The track's link goes first; the lyrics go when no other track still links to them.
        resolver.delete(LyricsContentProvider.TRACK_LYRICS_URI, "track_id = ? AND lyric_id = ?",
                new String[]{String.valueOf(trackId), String.valueOf(lyricsId)});
        // Must follow the link delete above, or this track's own link would keep the lyrics row
        // alive.
        resolver.delete(LyricsContentProvider.LYRICS_URI, "_id = ? AND _id NOT IN (SELECT lyric_id FROM track_lyric WHERE lyric_id = ?)",
                new String[]{String.valueOf(lyricsId), String.valueOf(lyricsId)});
    }
}
