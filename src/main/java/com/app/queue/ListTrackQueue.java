/*
 * Navigates a list of tracks held by reference, so the list can grow while in use. As playback
 * nears the end it asks the TrackPager to load more. next, previous and randomTrack record each
 * chosen index in a history list, which randomTrack uses to avoid repeats until every index has
 * been used. Lookups go through trackAt, which returns null for negative indices and wraps past
 * the end only when replay is on.
 */
package com.app.queue;

import com.app.App;
import com.app.Logger;
import com.app.Track;
import com.app.loading.TrackPager;
import com.app.tools.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListTrackQueue implements TrackNavigator {

    private List<Track> tracks;

    private ArrayList<Integer> history;

    private TrackPager adListener;

    public ListTrackQueue(List<Track> tracks, TrackPager listener) {
        this.history = new ArrayList<>();
        this.tracks = tracks;
        this.adListener = listener;
    }

    @Override
    public Track trackAt(int index) {
        if (index < 0) return null;

        try {
            if (index == tracks.size()) {
                if (PreferenceHelper.isReplay(App.getInstance())) {
                    return tracks.get(0);
                } else {
                    return null;
                }
            } else {
                return tracks.get(index);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Track previous(Track track) {
        try {
            // indexOf uses equals and gives -1 for an unknown track, so previous then asks for -2
            // and gets null.
            int index = indexOfTrack(track) - 1;

            Track result = trackAt(index);

            history.add(index);

            return result;
        } catch (Exception e) {
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track next(Track track) {
        try {
            // An unknown track gives -1 here, so next returns the first track.
            int index = indexOfTrack(track);

            // Request more tracks when close to the end of the list
            if (index + 4 > trackCount()) {
                // With 10 tracks, index 7 triggers loading (7 + 4 > 10) but index 6 does not.
                if (adListener != null) {
                    adListener.loadMore();
                }
            }

            index += 1;

            Track result = trackAt(index);

            history.add(index);

            return result;
        } catch (Exception e) {
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track randomTrack() {
        try {
            Random random = new Random();
            int index;
            if (!hasFreeIndex()) {
                this.history.clear();
            }
            // On an empty list nextInt(0) throws, and the catch turns that into null.
            for (index = random.nextInt(trackCount()); history.contains(index); index = random.nextInt(trackCount()))
                ;

            // Loads more once the history is within four of the track count, for example when 6 of
            // 10 have been played.
            if (history.size() + 4 >= trackCount()) {
                if (adListener != null) {
                    adListener.loadMore();
                }
            }

            this.history.add(index);

            if (this.history.size() >= trackCount()) {
                this.history.clear();
            }

            return tracks.get(index);
        } catch (Exception e) {
            Logger.logException(this, e);
            return null;
        }
    }

    private int indexOfTrack(Track track) {
        return tracks.indexOf(track);
    }

    private boolean hasFreeIndex() {
        for (int i = 0; i < trackCount(); i++) {
            if (!history.contains(i)) return true;
        }
        return false;
    }

    private int trackCount() {
        return tracks.size();
    }
}
