/*
 * Keeps a duplicate-free list of lyrics ids; addId ignores an id already present, and both methods
 * scan the list linearly.
 */
package app.lyrics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LyricsIdSet {

    @NonNull
    private List<Long> pendingIds;

    public LyricsIdSet(){
        pendingIds = new ArrayList<>();
    }

    public boolean containsId(long lyricsId){
        return pendingIds.contains(lyricsId);
    }

    public void addId(long lyricsId){
        if(!pendingIds.contains(lyricsId))
            pendingIds.add(lyricsId);
    }
}
