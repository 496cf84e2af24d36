/*
 * Prompts a user who is not signed in. The close and cancel buttons only call close(), while
 * confirm first starts authorization through SessionManager with the host activity and then calls
 * close().
 */
package com.app.authorization.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.app.dialogs.CloseableDialogFragment
import com.p74.player.R
import session.SessionManager

class NotAuthorizedDialog : CloseableDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        val root = LayoutInflater.from(activity).inflate(R.layout.not_authorized_dialog, null)

        root.findViewById<View>(R.id.not_authorized_button_close).setOnClickListener { close() }
        root.findViewById<View>(R.id.not_authorized_cancel_button).setOnClickListener { close() }
        root.findViewById<View>(R.id.not_authorized_confirm_button).setOnClickListener {
            SessionManager.startAuthorization(requireActivity())
            close()
        }

        return AlertDialog.Builder(requireActivity())
            .setView(root)
            .create()
    }

    fun show(fragmentManager: FragmentManager) {
        // Always shows under the fixed TAG.
        this.show(fragmentManager, TAG)
    }

    companion object {
        const val TAG = "NotAuthorizedDialog"
    }
}
