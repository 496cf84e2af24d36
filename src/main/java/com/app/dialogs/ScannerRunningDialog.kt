/*
 * Tells the user that the scanner is already running. It uses the shared closable-dialog layout,
 * filled with a fixed header, image and description. The close icon and the single explicit button
 * both just dismiss through close(). The implicit button is hidden, so only one action remains.
 */
package com.app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

class ScannerRunningDialog : CloseableDialogFragment() {
    companion object {
        const val TAG = "SCANNER_RUNNING_DIALOG"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.base_closable_dialog, null)

        view.findViewById<View>(R.id.baseClosableDialogButtonClose).setOnClickListener {
            close()
        }

        view.findViewById<TextView>(R.id.baseClosableDialogHeader).setText(R.string.running_scanner_header)
        view.findViewById<ImageView>(R.id.baseClosableDialogImage).setImageResource(R.drawable.ic_empty_saved_tracks)
        view.findViewById<TextView>(R.id.baseClosableDialogDescribeText).setText(R.string.running_scanner_descirbe)

        // The safe call skips this setup if the layout has no such button.
        view.findViewById<Button>(R.id.baseClosableDialogExplicitButton)?.apply {
            setOnClickListener {
                close()
            }
            setText(R.string.running_scanner_confirm_button)
        }
        // GONE removes the second button from the layout entirely, rather than leaving an empty
        // gap.
        view.findViewById<Button>(R.id.baseClosableDialogImplicitButton)?.visibility = View.GONE

        return AlertDialog.Builder(requireActivity())
                .setView(view)
                .create()
    }
}
