/*
 * Navigates a list of playlist entries and returns each entry's track, which may be null. next and
 * previous find the entry holding the given track by reference, step by one and record the new
 * index in a history list. randomTrack draws indices missing from that history and clears the
 * history once it covers the list. Failures are logged and returned as null.
 */
package com.app.queue;

import com.app.App;
import com.app.Logger;
import com.app.PlaylistEntry;
import com.app.Track;
import com.app.tools.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SourceTrackQueue implements TrackNavigator
{
    private List<PlaylistEntry> sources;

    private ArrayList<Integer> history;

    public SourceTrackQueue(List<PlaylistEntry> sources)
    {
        this.history = new ArrayList<>();
        this.sources = sources;
    }

    @Override
    public Track trackAt(int index)
    {
        try
        {
            // One past the last entry wraps only under replay; otherwise the queue ends with null.
            if(index == sources.size())
            {
                if (PreferenceHelper.isReplay(App.getInstance()))
                {
                    // Repeat from the first entry that has a track
                    int repeatIndex = 0;
                    for (int i = 0; i < trackCount(); i++)
                    {
                        if (sources.get(i).getTrack() != null)
                        {
                            repeatIndex = i;
                            break;
                        }
                    }
                // If no entry has a track, repeatIndex stays 0 and the first entry's null track
                // comes back; an empty list throws and yields null.
                return sources.get(repeatIndex).getTrack();
                }
                else return  null;
            }
            return sources.get(index).getTrack();
        }
        catch (Exception e)
        {
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track previous(Track track)
    {
        try
        {
            // When the given track sits at index 0, this asks for trackAt(-1), which throws inside
            // and returns null.
            int index = indexOfTrack(track);
            this.history.add(index - 1);
            return trackAt(index - 1);
        }
        catch (Exception e)
        {
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track next(Track track)
    {
        try
        {
                int index = indexOfTrack(track);
                this.history.add(index + 1);
                return trackAt(index + 1);
        }
        catch (Exception e)
        {
            Logger.logException(this, e);
            return null;
        }
    }

    @Override
    public Track randomTrack()
    {
        try
        {
            Random random = new Random();
            int index;
            if (!hasFreeIndex()) this.history.clear();
            for (index = random.nextInt(trackCount()); history.contains(index); index = random.nextInt(trackCount()));

            this.history.add(index);
            if (this.history.size() >= trackCount()) this.history.clear();
            // Reads the entry directly, so an entry without a track gives null here.
            return sources.get(index).getTrack();
        }
        catch (Exception e)
        {
            Logger.logException(this, e);
            return null;
        }
    }

    /**
     * Compares by identity, not equals, and falls back to 0 when no entry holds the track, so next
     * then returns entry 1.
     */
    private int indexOfTrack(Track track)
    {
            for (int i = 0; i <= trackCount()-1; i++)
                if(sources.get(i).getTrack() == track) return i;
        return 0;
    }

    private boolean hasFreeIndex()
    {
        for (int i = 0; i < trackCount(); i++)
            if (!history.contains(i)) return true;
        return false;
    }

    private int trackCount()
    {
        return sources.size();
    }
}
