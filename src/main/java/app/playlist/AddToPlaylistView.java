/*
 * Callbacks the presenter uses to list playlists, report add results and close the dialog.
 */
package app.playlist;

import app.playback.Playlist;

import java.util.List;

public interface AddToPlaylistView {

    void showPlaylists(List<Playlist> playlists);

    void close();

    void showTrackExists(String trackName, String playlistName);

    void showTrackAdded(String trackName, String playlistName);
}
