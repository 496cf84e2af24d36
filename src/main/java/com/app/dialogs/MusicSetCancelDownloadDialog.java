/*
 * A yes/no confirmation with a single checkbox whose state is kept in needDeletePlaylist and
 * delivered only when Yes is pressed. If a target fragment is set, the answer goes to it through
 * onActivityResult; otherwise it goes as a fragment result on the parent fragment manager. No just
 * closes the dialog.
 */
package com.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.p74.player.R;

public class MusicSetCancelDownloadDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {
    public static final String DIALOG_MUSICSET = "MusicSetDialog";
    public static final String RESULT_ARG_DELETE_PLAYLIST = "delete_playlist";
    private static final String ARG_NAME = "music_set_name";

    private String mName;

    /**
     * Starts unchecked and also sets the checkbox's initial state; onClick keeps it in step with
     * the user's choice.
     */
    private boolean needDeletePlaylist = false;

    public MusicSetCancelDownloadDialog() {
        // Required empty constructor
    }

    /**
     * The name travels in the arguments so it survives recreation; onCreate reads it back into
     * mName.
     */
    public static DialogFragment newInstance(String name) {
        MusicSetCancelDownloadDialog fragment = new MusicSetCancelDownloadDialog();
        Bundle arg = new Bundle();
        arg.putString(ARG_NAME, name);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mName = getArguments().getString(ARG_NAME);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_musicset_title_cancel)
                .setMultiChoiceItems(R.array.cancel_download_musicset, new boolean[]{needDeletePlaylist}, this)
                .setPositiveButton(R.string.dialog_musicset_yes, (dialog, which) -> {
                    // Without a target fragment, Yes sends the answer as the fragment result that
                    // the music set screen listens for.
                    if (getTargetFragment() == null) {
                        Bundle result = new Bundle();
                        result.putBoolean("dialog_cancel_musicset_delete_playlist_result_bundle_key", needDeletePlaylist);
                        getParentFragmentManager().setFragmentResult("dialog_cancel_musicset_fragment_result_key", result);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra(RESULT_ARG_DELETE_PLAYLIST, needDeletePlaylist);

                    // The target receives RESULT_OK with the checkbox state under
                    // RESULT_ARG_DELETE_PLAYLIST, along with the request code it was registered
                    // with.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                })
                .setNegativeButton(R.string.dialog_musicset_no, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // There is one item, so which is ignored and isChecked becomes the new answer.
        needDeletePlaylist = isChecked;
    }
}
