/*
 * Shows a confirmation dialog for downloading a music set. The name, track-count and size strings
 * come in as fragment arguments from newInstance. onCreate reads them into fields, and
 * onCreateDialog formats those fields into the message. The positive button reports the
 * confirmation once: to the target fragment through onActivityResult if one is set, otherwise as a
 * fragment result on the parent fragment manager. show catches IllegalArgumentException and logs
 * it instead of letting it propagate.
 */
package com.app.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.p74.player.R
import com.app.Logger

class MusicSetDownloadDialog : DialogFragment() {
    private lateinit var mName: String
    private lateinit var mTracks: String
    private lateinit var mSize: String
    /**
     * Set on the first positive click, so a confirmation is delivered at most once per instance.
     */
    private var hasClicked = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // A missing key becomes an empty string, so the message can still be built.
            mName = args.getString(ARG_NAME) ?: ""
            mTracks = args.getString(ARG_TRACKS) ?: ""
            mSize = args.getString(ARG_SIZE) ?: ""
        } else {
            // Without any arguments, the dialog dismisses itself instead of reading them.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val ARG_NAME = "music_set_name"
        private const val ARG_TRACKS = "music_set_tracks_count"
        private const val ARG_SIZE = "music_set_size"

        const val DIALOG_MUSICSET = "MusicSetDialog"

        /**
         * The values go into the arguments Bundle, which survives fragment recreation, and
         * onCreate reads them back.
         */
        fun newInstance(name: String, tracks: String, size: String): DialogFragment {
            val dialog = MusicSetDownloadDialog()
            val args = Bundle()
            args.putString(ARG_NAME, name)
            args.putString(ARG_TRACKS, tracks)
            args.putString(ARG_SIZE, size)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(R.string.dialog_musicset_title)

        // Example: name "Rock", tracks "12 tracks" and size "40 MB" give "Rock" on the first line
        // and "12 tracks - 40 MB" on the second, because appendLine adds the line break.
        val sb = StringBuilder()

        sb.apply {
            appendLine(mName)
            append(mTracks)
            append(" - ")
            append(mSize)
        }

        alertDialogBuilder
                .setMessage(sb.toString())
                .setPositiveButton(R.string.download
                ) { _, _ ->
                    // Report the confirmation to the target fragment only once
                    if (targetFragment != null && !hasClicked) {
                        hasClicked = true
                        // The Intent carries no data; RESULT_OK alone signals the choice.
                        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent())
                    }
                    // Without a target fragment the confirmation goes to the fragment result that
                    // the music set screen listens for.
                    if (targetFragment == null && !hasClicked) {
                        hasClicked = true
                        // A listener on the parent fragment manager must use this exact key and
                        // read the boolean under the bundle key below.
                        parentFragmentManager.setFragmentResult("dialog_download_musicset_fragment_result_key",
                            Bundle().apply { putBoolean("dialog_download_musicset_choice_result_bundle_key", true) })
                    }
                }
                .setNegativeButton(R.string.alert_dialog_negative_button_cancel, null)

        return alertDialogBuilder.create()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        }catch (ex : IllegalArgumentException){
            Logger.logException(DIALOG_MUSICSET, ex)
        }


    }
}
