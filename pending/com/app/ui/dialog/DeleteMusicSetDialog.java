/*
 * Asks whether to go ahead with a music set and offers one checkbox for deleting its tracks. The
 * checkbox state is kept in deleteTracks. The positive button reports to the target fragment
 * through onActivityResult with RESULT_OK and the flag in the "delete_playlist" extra. The
 * negative button only closes the dialog.
 */
package com.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.app.R;

public class DeleteMusicSetDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {
    private String playlistName;
    private boolean deleteTracks = false;

    /**
     * The name travels in the arguments Bundle under "music_set_name" and is read back in
     * onCreate.
     */
    public static DialogFragment newInstance(String playlistName) {
        Bundle args = new Bundle();
        args.putString("music_set_name", playlistName);
        DialogFragment f = new DeleteMusicSetDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistName = getArguments().getString("music_set_name");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .a(R.string.dialog_musicset_title_cancel)
                .setMultiChoiceItems(R.array.cancel_download_musicset, new boolean[]{deleteTracks}, this)
                .a(R.string.dialog_musicset_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // Without a target fragment the user's choice is dropped silently.
                                if (getTargetFragment() == null) {
                                    return;
                                }
                                Intent i = new Intent();
                                i.putExtra("delete_playlist", deleteTracks);
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                            }
                        }
                )
                .b(R.string.dialog_musicset_no, null)
                .b();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The item index is ignored, so every item writes the same flag.
        deleteTracks = isChecked;
    }
}
