/*
 * Shows a non-cancelable yes/no dialog that asks whether to remove a track. The track travels in
 * the fragment arguments. onCreateDialog builds a presenter, attaches this view, binds the track
 * and routes the two buttons to confirm or cancel. The presenter ends the dialog by calling
 * close(), and onDestroyView releases it.
 */
package net.solnoto.mobile.ui.playlists.dialog.confirmation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.Track;
import com.p74.player.R;

import provider.AppProvider;

public class RemoveTrackFromPlaylistDialog extends DialogFragment implements RemoveTrackView {

    private static final String ARGUMENT_TRACK = "track";
    public static final String TAG = "REMOVE_TRACK_FROM_PLAYLIST";

    @NonNull
    private RemoveTrackPresenter presenter;

    public static DialogFragment newInstance(@NonNull Track track) {
        final RemoveTrackFromPlaylistDialog dialog = new RemoveTrackFromPlaylistDialog();
        final Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_TRACK, track);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The presenter is created here rather than in a constructor, so it is rebuilt each time
        // the dialog is recreated. onDestroyView releases it, so each presenter lives for one
        // dialog view.
        presenter = new RemoveTrackPresenterImpl(AppProvider.from(requireContext()).getPlaylistInteractor(), requireContext());
        presenter.attachView(this);
        // If the arguments are missing, the track stays null and bindTrack receives null.
        Track track = null;
        if (getArguments() != null) {
            track = getArguments().getParcelable(ARGUMENT_TRACK);
        }
        presenter.bindTrack(track);
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
        // the two buttons are the only way to end it.
        return new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(R.string.track_menu_delete_track_alert)
                .setMessage(R.string.track_menu_delete_track_alert_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.confirm();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.cancel();
                    }
                }).create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.release();
    }

    @Override
    public void close() {
        // dismissAllowingStateLoss lets the presenter close the dialog even after the host has
        // saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
