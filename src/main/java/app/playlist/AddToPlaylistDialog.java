/*
 * Shows a dialog that lets the user put one track into an existing playlist or start creating a
 * new one. The track travels as a parcelable argument set by newInstance. onCreateDialog injects
 * the presenter, wires the list and buttons, attaches itself as the view and hands the track to
 * the presenter. The presenter then calls back through showPlaylists, showTrackAdded,
 * showTrackExists or close, and onDestroyView detaches it.
 */
package app.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

import app.common.NetworkUtils;
import app.di.component.AppComponentProvider;
import app.playback.Playlist;

import java.util.List;

import net.solnoto.core.model.Track;

public class AddToPlaylistDialog extends DialogFragment implements AddToPlaylistView,
        PlaylistAdapter.OnPlaylistClickListener {

    private AddToPlaylistPresenter presenter;

    private PlaylistAdapter adapter;

    private RecyclerView playlistsView;

    /**
     * Stores the track under the key "track"; onCreateDialog reads the same key, so both must
     * change together.
     */
    public static DialogFragment newInstance(@NonNull Track track) {
        AddToPlaylistDialog dialogFragment = new AddToPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Needs the fragment attached, since getContext() is null otherwise, and the application
     * object must implement AppComponentProvider or the cast throws.
     */
    private void injectDependencies() {
        ((AppComponentProvider) getContext().getApplicationContext())
                .getAppComponent()
                .addToPlaylistComponentFactory().create().inject(this);
    }

    public void setPresenter(AddToPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPlaylists(List<Playlist> playlistList) {
        // Created on the first call only, so playlistsView must already be set by onCreateDialog;
        // later calls just hand over the new list.
        if (adapter == null) {
            adapter = new PlaylistAdapter();
            playlistsView.setAdapter(adapter);
            adapter.setListener(this);
        }

        adapter.setPlaylists(playlistList);
    }

    @Override
    public void onPlaylistClicked(@NonNull Playlist playlist) {
        presenter.onPlaylistSelected(playlist);
    }

    @Override
    public void close() {
        // Lets the presenter close the dialog even after the host's state has been saved, where
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_to_playlist,
                null);

        // Must run before attachView below, which dereferences presenter.
        injectDependencies();

        playlistsView = view.findViewById(R.id.list_of_playlists);
        playlistsView.setLayoutManager(new LinearLayoutManager(getContext()));

        view.findViewById(R.id.button_create_playlist).setOnClickListener(v -> presenter.onCreatePlaylistClicked());
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> presenter.onCancel());

        presenter.attachView(this);

        Bundle args = getArguments();

        Track track;

        // With no arguments the presenter gets a null track, which setTrack allows.
        if (args == null) {
            track = null;
        } else {
            track = args.getParcelable("track");
        }

        presenter.setTrack(track);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void showTrackExists(String trackName, String playlistName) {
        String message = getString(R.string.playlist_add_track_exist, trackName,
                NetworkUtils.formatTitle(playlistName));
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showTrackAdded(String trackName, String playlistName) {
        String message = getString(R.string.track_added_in_playlist) + " " +
                NetworkUtils.formatTitle(playlistName);
        Toast.makeText(getContext(), trackName + " " + message, Toast.LENGTH_SHORT).show();
    }
}
