/*
 * Offers to start the scanner, using the same closable-dialog layout as the running-scanner dialog
 * but with both buttons shown. The close icon and the implicit button dismiss through close(). The
 * explicit button runs the listener passed to the constructor, and this class does not dismiss the
 * dialog when it is clicked.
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

class ScannerStartDialog(private val onDialogStartScanClick: View.OnClickListener? = null) : CloseableDialogFragment() {
    companion object {
        const val TAG = "SCANNER_START_DIALOG"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.base_closable_dialog, null)

        view.findViewById<View>(R.id.baseClosableDialogButtonClose).setOnClickListener {
            close()
        }

        view.findViewById<TextView>(R.id.baseClosableDialogHeader).setText(R.string.start_scanner_header)
        view.findViewById<ImageView>(R.id.baseClosableDialogImage).setImageResource(R.drawable.ic_scan_worker)
        view.findViewById<TextView>(R.id.baseClosableDialogDescribeText).setText(R.string.start_scanner_describe)

        // The implicit button serves as cancel here.
        view.findViewById<Button>(R.id.baseClosableDialogImplicitButton)?.apply {
            setOnClickListener {
                close()
            }
            setText(R.string.start_scanner_cancel_button)
        }

        view.findViewById<Button>(R.id.baseClosableDialogExplicitButton)?.apply {
            // With a null listener, the start button has no action.
            setOnClickListener(onDialogStartScanClick)
            setText(R.string.start_scanner_confirm_button)
        }

        return AlertDialog.Builder(requireActivity())
                .setView(view)
                .create()
    }
}
