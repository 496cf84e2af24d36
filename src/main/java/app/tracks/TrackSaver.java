package app.tracks;

import androidx.annotation.NonNull;

import app.core.TrackDatabase;
import app.lyrics.LyricsRepository;

import library.TrackLibraryHolder;

import net.solnoto.core.model.Track;

/**
 * Persists a track's download state and progress: its row in the tracks table is written (inserted
 * when it has none yet), and the copy of the track that the library holds, if it is another
 * object, takes the same state and progress.
 */
public class TrackSaver {
    protected final LyricsRepository lyricsRepository;
    protected final TrackLibraryHolder cacheHolder;

    public TrackSaver(@NonNull LyricsRepository lyricsRepository, @NonNull TrackLibraryHolder cacheHolder) {
        this.lyricsRepository = lyricsRepository;
        this.cacheHolder = cacheHolder;
    }

    public void save(@NonNull Track track) {
        TrackDatabase.getInstance().upsertTrack(track);
        Track held = cacheHolder.getTrack(track.getTrackId());
        if (held != null && held != track) {
            held.setDownloadProgress(track.getDownloadProgress());
            held.setDownloadState(track.getDownloadState());
        }
    }
}
