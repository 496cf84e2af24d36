package library;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.solnoto.core.model.Track;

/**
 * The one in-memory Track object of each track id, so that every screen and the database share
 * the same instance. Tracks are held weakly: once nothing else uses a track, its entry is gone.
 */
public class TrackLibraryHolder {

    private static volatile TrackLibraryHolder instance;

    private final Map<Long, WeakReference<Track>> tracks = new HashMap<>();

    private TrackLibraryHolder() {
    }

    public static TrackLibraryHolder getInstance() {
        if (instance == null) {
            synchronized (TrackLibraryHolder.class) {
                if (instance == null) {
                    instance = new TrackLibraryHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the held track with this track id, or null when none is held or it was collected.
     */
    @Nullable
    public synchronized Track getTrack(long trackId) {
        WeakReference<Track> reference = tracks.get(trackId);
        if (reference == null) {
            return null;
        }
        Track track = reference.get();
        if (track == null) {
            tracks.remove(trackId);
        }
        return track;
    }

    /**
     * The same lookup as getTrack.
     */
    @Nullable
    public Track findTrack(long trackId) {
        return getTrack(trackId);
    }

    /**
     * Throws IllegalArgumentException when a live track with the same track id is already held.
     */
    public synchronized void addTrack(Track track) {
        if (getTrack(track.getTrackId()) != null) {
            throw new IllegalArgumentException("Track " + track.getTrackId() + " is already held");
        }
        tracks.put(track.getTrackId(), new WeakReference<>(track));
    }

    /**
     * A new list of the tracks that are still alive.
     */
    public synchronized Collection<Track> getTracks() {
        List<Track> result = new ArrayList<>();
        for (WeakReference<Track> reference : tracks.values()) {
            Track track = reference.get();
            if (track != null) {
                result.add(track);
            }
        }
        return result;
    }
}
