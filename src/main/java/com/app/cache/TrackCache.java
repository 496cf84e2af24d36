/*
 * Keeps weakly held Track objects under string keys made from two ids joined by an underscore,
 * behind one lazily created shared instance. Every read and write of the map holds the same
 * private lock, so callers on different threads see consistent contents. A track stays reachable
 * here only while something else holds a strong reference to it. Lookups by raw ids or JSON fields
 * all end in getTrackByKey, while adding and removing use the key the Track itself reports.
 */
package com.app.cache;

import androidx.collection.ArraySet;

import com.app.Track;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackCache {

    private static final String TAG = "com.app.n.a";
    private final Object lock = new Object();
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TrackCache instance;
    private WeakHashMap<String, WeakReference<Track>> trackRefs = new WeakHashMap<String, WeakReference<Track>>();

    public static TrackCache getInstance() {
        if (instance == null) {
            synchronized (TrackCache.class) {
                if (instance == null) {
                    instance = new TrackCache();
                }
            }
        }
        return instance;
    }

    private TrackCache() {
    }

    public Track getTrack(long idMusicSet, long trackId) {
        return getTrackByKey(buildKey(idMusicSet, trackId));
    }

    /**
     * Returns null both when the key is absent and when its track has been collected; a cleared
     * reference is left in the map.
     */
    public Track getTrackByKey(String key) {
        synchronized (lock) {
            if (trackRefs.get(key) == null) {
                return null;
            } else {
                Track track = null;
                try {
                    track = trackRefs.get(key).get();
                } catch (NullPointerException npe) {
                    // Reached if the second lookup finds no reference, in which case the key is
                    // dropped and null returned.
                    trackRefs.remove(key);
                }
                return track;
            }
        }
    }

    public Track getTrackById(JSONObject data) {
        try {
            long id = data.getLong("id");
            // Uses zero as the second id, so {"id": 12} looks up "12_0".
            return getTrackByKey(buildKey(id, 0));
        } catch (JSONException e) {
            return null;
        }
    }

    public Track getTrackByTrackId(JSONObject data) {
        try {
            long trackId = data.getLong("trackId");
            return getTrackByKey(buildKey(trackId, 0));
        } catch (JSONException e) {
            return null;
        }
    }

    public Collection<Track> getAllTracks() {
        // Returns a new set built under the lock, so later cache changes do not affect it.
        Set<Track> tracks = new ArraySet<>();
        synchronized (lock) {
            for (WeakReference<Track> trackRef : trackRefs.values()) {
                Track track = trackRef.get();
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    public void removeTrack(Track track) {
        synchronized (lock) {
            trackRefs.remove(track.getCacheKey());
        }
    }

    public void addTrack(Track track) {
        synchronized (lock) {
            WeakReference<Track> existingTrackRef = trackRefs.get(track.getCacheKey());
            if (existingTrackRef != null && existingTrackRef.get() != null) {
                // Only a live track blocks the insert; a key whose track was collected is simply
                // overwritten below.
                throw new IllegalArgumentException("Track is already contains in cache");
            } else {
                trackRefs.put(track.getCacheKey(), new WeakReference<>(track));
            }
        }
    }

    private String buildKey(long idMusicSet, long trackId) {
        // For example (12, 3) gives "12_3".
        return idMusicSet + "_" + trackId;
    }
}
