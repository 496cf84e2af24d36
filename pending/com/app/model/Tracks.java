/*
 * Pairs a list of tracks with the pagination data that came with it; both references are stored as
 * given and returned unchanged.
 */
package com.app.model;

import com.app.Track;
import com.app.api.Pagination;

import java.util.List;

public class Tracks
{
    private final List<Track> tracks;
    private final Pagination pageList;

    public Tracks(List<Track> tracks, Pagination pageList)
    {
        this.tracks = tracks;
        this.pageList = pageList;
    }

    public List<Track> getTracks()
    {
        return tracks;
    }

    public Pagination getPageList()
    {
        return pageList;
    }
}
