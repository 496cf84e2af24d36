/*
 * Serves lyric entries from two local stores with the remote API as a last resort, and writes or
 * removes cached entries. fetchWithFallback tries the ContextLyricsStore, then the
 * ResolverLyricsStore, and subscribes to the remote fetch only if both return null; cacheAll and
 * remove act on the ContextLyricsStore alone.
 */
package app.lyrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.LyricEntry;

import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

import net.solnoto.core.model.LyricInfo;
import net.solnoto.core.model.Track;

public class LyricsRepository {

    private final LyricsRemoteSource remoteSource;
    private final LyricsStore fallbackStore;
    private final LyricsStore primaryStore;

    public LyricsRepository(
            @NonNull LyricsRemoteSource remoteSource,
            @NonNull ResolverLyricsStore store,
            @NonNull ContextLyricsStore cacheStore) {
        this.remoteSource = remoteSource;
        this.fallbackStore = store;
        this.primaryStore = cacheStore;
    }

    @NonNull
    public Maybe<List<LyricEntry>> fetchRemoteById(long lyricsId) {
        return remoteSource.fetchById(lyricsId);
    }

    @NonNull
    public Maybe<List<LyricEntry>> fetchWithFallback(@NonNull List<Long> lyricsIds){
        // The remote Maybe and its call are built on every invocation but executed only when the
        // local Maybe completes empty.
        return loadLocal(lyricsIds).switchIfEmpty(remoteSource.fetchByIds(lyricsIds));
    }

    //  Если существует хоть один текст для переданного трека.
    public boolean hasLyrics(@NonNull Track track) {
        return track.getLyrics() != null && track.getLyrics().size() > 0;
    }

    @NonNull
    private Maybe<List<LyricEntry>> loadLocal(@NonNull final List<Long> lyricsIds) {
        return Maybe.create(emitter -> {
            try {
                if (!emitter.isDisposed()) {
                    List<LyricEntry> lyricEntries = primaryStore.load(lyricsIds);
                    // An empty list from the primary store counts as a result and skips the
                    // fallback; only null moves on to it.
                    if (lyricEntries == null)
                         lyricEntries = fallbackStore.load(lyricsIds);
                    if(!emitter.isDisposed()) {
                        if (lyricEntries != null)
                            emitter.onSuccess(lyricEntries);
                        else
                            emitter.onComplete();
                    }
                }
            } catch (Exception e) {
                if(!emitter.isDisposed())
                    emitter.onError(e);
            }
        });
    }

    public void cacheAll(@Nullable List<LyricEntry> lyricEntries) {
        if(lyricEntries != null) {
            for (LyricEntry lyricEntry : lyricEntries) {
                primaryStore.save(lyricEntry);
            }
        }
    }

    /**
     * Removes the track's lyrics from the store that keeps them.
     */
    public void remove(@NonNull Track track) {
        if (hasLyrics(track)) {
            for (LyricInfo lyricInfo : track.getLyrics()) {
                // Each lyrics id goes to the primary store, which deletes the lyrics only once no
                // track still links to them.
                primaryStore.remove(track.getTrackId(), lyricInfo.getId());
            }
        }
    }
}
