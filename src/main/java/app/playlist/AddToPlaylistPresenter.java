/*
 * Contract the dialog drives: attach, pass the track, forward selection, create and cancel clicks,
 * then detach when the view is destroyed.
 */
package app.playlist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.playback.Playlist;

import net.solnoto.core.model.Track;

public interface AddToPlaylistPresenter {

    void attachView(AddToPlaylistView view);

    void onPlaylistSelected(@NonNull Playlist playlist);

    void onCreatePlaylistClicked();

    void onCancel();

    void setTrack(@Nullable Track track);

    void detachView();
}
