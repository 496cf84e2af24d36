package links;

/**
 * A row of the track_playlist table: the tracks._id of a track and the playlist._id it belongs to.
 */
public class PlaylistTrackLink {

    private final long trackId;
    private final long playlistId;

    public PlaylistTrackLink(long trackId, long playlistId) {
        this.trackId = trackId;
        this.playlistId = playlistId;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getPlaylistId() {
        return playlistId;
    }
}
