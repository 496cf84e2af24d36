package app.core;

import androidx.annotation.NonNull;

import net.solnoto.core.model.Track;

/**
 * The track rows of the track database, as the download manager writes a finished download.
 */
public class TrackDao {

    @NonNull
    private final TrackDatabase database;

    public TrackDao(@NonNull TrackDatabase database) {
        this.database = database;
    }

    /**
     * Writes the track's file and download state to its row.
     */
    public void update(@NonNull Track track) {
        database.updateTrackLocalFile(track);
    }
}
