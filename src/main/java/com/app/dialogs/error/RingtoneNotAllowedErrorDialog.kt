/*
 * An error dialog for when a ringtone cannot be set, with a fixed title and image and a
 * description chosen by the caller. Its one action button just dismisses it.
 */
package com.app.dialogs.error

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import com.p74.player.R

class RingtoneNotAllowedErrorDialog : ErrorDialog() {
    override fun configDialog(view: View) {
        val layout = view.findViewById<View>(R.id.action_button_container)
        layout.visibility = View.VISIBLE
        val button = view.findViewById<Button>(R.id.action_button)
        button.setText(R.string.ok)
        // The OK button only dismisses the dialog and triggers no other action.
        button.setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * The description must be a string resource id; it is stored under descriptionId next to
         * the fixed title and image ids.
         */
        fun newInstance(@StringRes description: Int): RingtoneNotAllowedErrorDialog {
            val args = Bundle()
            args.putInt("titleId", R.string.ringtone_not_allowed_error_dialog_title)
            args.putInt("descriptionId", description)
            args.putInt("image", R.drawable.ic_ringtone_error)
            val ringtoneNotAllowedErrorDialog = RingtoneNotAllowedErrorDialog()
            ringtoneNotAllowedErrorDialog.arguments = args
            return ringtoneNotAllowedErrorDialog
        }
    }
}
