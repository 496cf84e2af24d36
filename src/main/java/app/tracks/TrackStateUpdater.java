package app.tracks;

import androidx.annotation.NonNull;

import app.lyrics.LyricsRepository;

import library.TrackLibraryHolder;

import net.solnoto.core.model.Track;

/**
 * The TrackSaver under the name that the download controller uses: update persists the track's
 * download state and progress as save does.
 */
public class TrackStateUpdater extends TrackSaver {

    public TrackStateUpdater(@NonNull LyricsRepository lyricsRepository, @NonNull TrackLibraryHolder cacheHolder) {
        super(lyricsRepository, cacheHolder);
    }

    public void update(@NonNull Track track) {
        save(track);
    }
}
