/*
 * Navigates a fixed list of tracks read once from a database cursor, which the constructor then
 * closes. next and previous find the given track, step by one and record the new index in a
 * history list. randomTrack picks indices not yet in that history. Every lookup goes through
 * trackAt, which wraps past the end only when replay is on, and exceptions are logged and returned
 * as null.
 */
package com.app.queue;

import android.database.Cursor;

import com.app.App;
import com.app.Logger;
import com.app.Track;
import com.app.tools.PreferenceHelper;
import app.core.TrackDatabase;

import java.util.ArrayList;
import java.util.Random;

public class CursorTrackQueue implements TrackNavigator {

    private ArrayList<Track> tracks;

    private ArrayList<Integer> history;

    private int startPosition;

    public CursorTrackQueue(Cursor cursor, int startPosition) {
        this.history = new ArrayList<>();
        this.tracks = new ArrayList<>();

        this.startPosition = startPosition;

        TrackDatabase.TrackCursor c = new TrackDatabase.TrackCursor(cursor);

        // Reads every row into memory up front, so later lookups no longer depend on the cursor.
        c.moveToFirst();

        do {
            tracks.add(c.getCurrentTrack());
        } while (c.moveToNext());

        cursor.close();
    }

    @Override
    public Track trackAt(int index) {
        try {
            // One past the last index wraps to the first track only under replay; with 5 tracks,
            // trackAt(5) gives track 0 or null. Other out-of-range indices throw, and the catch
            // returns null.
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
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track previous(Track track) {
        try {
            int index = indexOfTrack(track);
            this.history.add(index - 1);
            return trackAt(index - 1);
        } catch (Exception e) {
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track next(Track track) {
        try {
            int index = indexOfTrack(track);
            this.history.add(index + 1);
            return trackAt(index + 1);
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
            // History from next/previous may already hold every index, so start over before picking.
            if (this.history.size() >= tracks.size()) {
                this.history.clear();
            }
            for (index = random.nextInt(this.tracks.size()); this.history.contains(index); index = random.nextInt(tracks.size()))
                ;

            this.history.add(index);

            if (this.history.size() >= tracks.size()) {
                this.history.clear();
            }

            return trackAt(index);
        } catch (Exception e) {
            Logger.logException(this, e);
            return null;
        }
    }

    /**
     * Matches on server id; when nothing matches it returns 0, so next then moves to index 1.
     */
    private int indexOfTrack(Track track) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getServerId() == track.getServerId()) {
                return i;
            }
        }
        return 0;
    }
}
