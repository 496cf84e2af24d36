/*
 * Shows a dialog that lists playlists and adds a track to the one the user picks, with a presenter
 * making the decisions and this fragment acting as its view. onCreateDialog inflates the layout,
 * runs injection, wires the create and cancel buttons to the presenter, attaches itself and hands
 * over the track read from the arguments. The presenter then calls back through showPlaylists, the
 * two toast methods and close. Playlist row clicks come back from the adapter and go on to the
 * presenter. detachView in onDestroyView pairs with attachView.
 */
package com.app.dialogs.add_to_playlist.presentation;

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

import com.app.Track;
import com.p74.player.R;

import g0.KeyboardUtils;

import java.util.List;

import l5.ContextModule;

import n5.InjectionComponent;

import o5.AddToPlaylistPresenter;
import o5.AddToPlaylistView;

import r6.DataModule;

import w4.PlaylistDto;

public class AddToPlaylistDialog extends DialogFragment implements AddToPlaylistView, PlaylistsAdapter.OnPlaylistClickListener {

    public final static String TAG = "ADD_TO_PLAYLIST";
    private final static String ARGUMENT_TRACK = "track";

    private PlaylistsAdapter adapter;
    private RecyclerView playlistsView;

    private AddToPlaylistPresenter presenter;

    /**
     * Builds the injection component from the current context and injects into this dialog.
     * requireContext throws when the fragment is not attached, so this is only called from
     * onCreateDialog.
     */
    private void injectDependency() {
        InjectionComponent.builder().dataModule(new DataModule(requireContext()))
                .contextModule(new ContextModule(requireContext()))
                .build()
                .inject(this);
    }

    /**
     * Stores the track as a Parcelable argument so that it survives fragment recreation.
     * onCreateDialog reads it back under ARGUMENT_TRACK.
     */
    public static DialogFragment newInstance(@NonNull Track track) {
        Bundle bundleArguments = new Bundle();
        bundleArguments.putParcelable(ARGUMENT_TRACK, track);

        DialogFragment dialog = new AddToPlaylistDialog();
        dialog.setArguments(bundleArguments);
        return dialog;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_to_playlist, null);

        // Must run before the button listeners and attachView below, because they all use the
        // presenter field.
        injectDependency();
        playlistsView = view.findViewById(R.id.list_of_playlists);
        playlistsView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.button_create_playlist).setOnClickListener((v) ->
                presenter.onCreateClick());
        view.findViewById(R.id.button_cancel).setOnClickListener((v) -> presenter.onCancelClick());

        // playlistsView is assigned above, so a showPlaylists callback triggered by attachView or
        // setTrack finds the list ready.
        presenter.attachView(this);

        Bundle arguments = getArguments();
        // With no arguments the track is null, and that null is passed to the presenter unchanged.
        Track track = arguments != null ? arguments.getParcelable(ARGUMENT_TRACK) : null;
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
    public void showPlaylists(List<PlaylistDto> playlists) {
        // The adapter is created and wired on the first call and then kept, so later calls only
        // replace its data.
        if (adapter == null) {
            adapter = new PlaylistsAdapter();
            playlistsView.setAdapter(adapter);
            adapter.setOnPlaylistClickListener(this);
        }
        adapter.setPlaylists(playlists);
    }

    @Override
    public void showSuccessAdded(String trackTitle, String playlistName) {
        // The toast reads as title, message and formatted playlist name, joined by single spaces.
        String message = getString(R.string.track_added_in_playlist);
        String formattedPlaylistName = KeyboardUtils.formatName(playlistName);
        Toast.makeText(getContext(),
                trackTitle + " " + message + " " + formattedPlaylistName,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailureMessage(String trackTitle, String playlistName) {
        String message = getString(R.string.playlist_add_track_exist,
                trackTitle, KeyboardUtils.formatName(playlistName));
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        // Allowing state loss lets close succeed even when the presenter calls it after the
        // fragment's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClickPlaylist(@NonNull PlaylistDto playlist) {
        presenter.onPlaylistClick(playlist);
    }

    public void setPresenter(AddToPlaylistPresenter presenter) {
        this.presenter = presenter;
    }
}
