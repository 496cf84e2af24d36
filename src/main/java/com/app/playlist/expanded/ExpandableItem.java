package com.app.playlist.expanded;

import com.app.Track;

import java.util.List;

/**
 * A row of a playlist list that can be opened to show its tracks.
 */
public interface ExpandableItem {

    /**
     * The row's view type.
     */
    int getViewType();

    /**
     * The tracks of the row, or null when they are not loaded with it.
     */
    List<Track> getTracks();
}
