package a7;

import androidx.annotation.NonNull;

import com.app.Track;

import java.util.List;

import search.SearchItem;
import w4.PlaylistDto;

/**
 * A search result of the playlist page: a playlist shown together with its tracks that match the
 * query.
 */
public class ExpandedPlaylistItem implements SearchItem {

    @NonNull
    private final PlaylistDto playlist;
    @NonNull
    private final List<Track> tracks;

    public ExpandedPlaylistItem(@NonNull PlaylistDto playlist, @NonNull List<Track> tracks) {
        this.playlist = playlist;
        this.tracks = tracks;
    }

    @NonNull
    public PlaylistDto getPlaylist() {
        return playlist;
    }

    /** The playlist's tracks that match the query. */
    @NonNull
    @Override
    public List<Track> getTracks() {
        return tracks;
    }

    /** An expanded playlist row of the search list. */
    @Override
    public int getType() {
        return 1026;
    }
}
