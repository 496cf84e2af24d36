package com.app.data.source;

/**
 * Facts about the rows of the playlist table.
 */
public final class PlaylistContract {

    /**
     * The highest of the fixed ids that the track database gives its own playlists (1 favourites,
     * 2 random, 3 the vk playlist, 4 "don't suggest").
     */
    private static final long LAST_DEFAULT_PLAYLIST_ID = 4L;

    private PlaylistContract() {
    }

    /**
     * True for a playlist the user made; false for the app's own ones and for no playlist (-1).
     */
    public static boolean isOwnPlaylist(long playlistId) {
        return playlistId > LAST_DEFAULT_PLAYLIST_ID;
    }
}
