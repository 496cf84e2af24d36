/*
 * Defines save, load and per-track remove for lyric entries, implemented here by
 * ContextLyricsStore and ResolverLyricsStore.
 */
package app.lyrics;

import androidx.annotation.NonNull;

import model.LyricEntry;

import java.util.List;

public interface LyricsStore {
    void save(@NonNull LyricEntry lyricEntry);

    List<LyricEntry> load(@NonNull List<Long> lyricsIds);

    void remove(long trackId, long lyricsId);
}
