/*
 * Confirms downloading a music set, showing its name, track count and size taken from the
 * arguments Bundle. Pressing Download calls the target fragment's onActivityResult with RESULT_OK
 * and an empty Intent. The downloadStarted flag lets that happen at most once per fragment
 * instance. Cancel only closes the dialog.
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

public class DownloadMusicSetDialog extends DialogFragment {
    /**
     * A plain field that is not saved in any Bundle, so a recreated fragment starts at false
     * again.
     */
    private boolean downloadStarted = false;
    private String name;
    private String tracksCount;
    private String size;

    /**
     * All three values arrive as ready-made strings and are shown verbatim, without formatting
     * here.
     */
    public static DialogFragment newInstance(String name, String tracksCount, String size) {
        Bundle args = new Bundle();
        args.putString("music_set_name", name);
        args.putString("music_set_tracks_count", tracksCount);
        args.putString("music_set_size", size);
        DialogFragment f = new DownloadMusicSetDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getArguments().getString("music_set_name");
        tracksCount = getArguments().getString("music_set_tracks_count");
        size = getArguments().getString("music_set_size");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .a(R.string.dialog_musicset_title)
                .b(name + "\n" + tracksCount + " - " + size)
                .a(
                        R.string.download,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // Repeated presses, or a missing target fragment, end here without
                                // sending a result.
                                if ((getTargetFragment() == null) || downloadStarted) {
                                    return;
                                }
                                downloadStarted = true;
                                Intent i = new Intent();
                                // The Intent carries no extras, so the result code is the only
                                // signal sent.
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                            }
                        }
                )
                .b(R.string.alert_dialog_negative_button_cancel, null)
                .b();
    }
}
