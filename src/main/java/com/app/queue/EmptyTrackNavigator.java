/*
 * A TrackNavigator with nothing in it: each of its four methods ignores its argument and returns
 * null.
 */
package com.app.queue;

import com.app.Track;

public class EmptyTrackNavigator implements TrackNavigator
{
    @Override
    public Track randomTrack()
    {
        return null;
    }

    @Override
    public Track trackAt(int index)
    {
        return null;
    }

    @Override
    public Track previous(Track track)
    {
        return null;
    }

    @Override
    public Track next(Track track)
    {
        return null;
    }
}
