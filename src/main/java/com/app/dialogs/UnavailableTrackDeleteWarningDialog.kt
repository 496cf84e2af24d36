/*
 * Warns before deleting an unavailable track. The close icon and the cancel button dismiss through
 * close(). The confirm button runs the listener passed to the constructor, and this class itself
 * does not dismiss the dialog on confirm.
 */
package com.app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

class UnavailableTrackDeleteWarningDialog(private val onDialogDeleteClick : View.OnClickListener? = null) : CloseableDialogFragment() {
    companion object {
        const val TAG = "UNAVAILABLE_TRACK_DELETE_WARNING_DIALOG"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.delete_unavailable_track_dialog, null)

        view.findViewById<View>(R.id.deleteUnavailableTrackButtonClose).setOnClickListener {
            close()
        }

        view.findViewById<View>(R.id.deleteUnavailableTrackCancelButton).setOnClickListener {
            close()
        }

        // With a null listener, the confirm button does nothing.
        view.findViewById<View>(R.id.deleteUnavailableTrackConfirmButton).setOnClickListener(this.onDialogDeleteClick)

        return AlertDialog.Builder(requireActivity())
                .setView(view)
                .create()
    }


}
