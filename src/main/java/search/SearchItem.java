package search;

import com.app.Track;

import java.util.List;

/**
 * One row of a search result list: a track, or a group that holds tracks.
 */
public interface SearchItem {

    /**
     * The tracks this item stands for; a single track returns itself.
     */
    List<Track> getTracks();

    /**
     * The row's view type: 1024, 1025 or 1026.
     */
    int getType();
}
