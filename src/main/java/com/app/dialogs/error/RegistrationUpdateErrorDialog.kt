/*
 * An error dialog asking the user to install a newer app version. Its arguments carry the title,
 * message and image resources, plus an optional update link. configDialog reveals the action
 * button and points it at that link.
 */
package com.app.dialogs.error

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.p74.player.R
import links.LinkOpener

class RegistrationUpdateErrorDialog : ErrorDialog() {
    override fun configDialog(view: View) {
        val layout = view.findViewById<View>(R.id.action_button_container)
        layout.visibility = View.VISIBLE
        val button = view.findViewById<Button>(R.id.action_button)
        button.setText(R.string.person_registration_req_new_app_version_button_text)
        // The link is read from the arguments at click time; if newInstance got no link, the
        // lookup yields null and that null is passed to LinkOpener.
        button.setOnClickListener { v: View ->
            LinkOpener.open(v.context, arguments?.getString(KEY_UPDATE_LINK))
        }
    }

    companion object {
        private const val KEY_UPDATE_LINK = "appUpdateLink"
        fun newInstance(updateLink: String?): RegistrationUpdateErrorDialog {
            val args = Bundle()
            args.putInt("titleId", R.string.person_registration_req_new_app_version_title)
            args.putInt("descriptionId", R.string.person_registration_req_new_app_version_message)
            args.putInt("image", R.drawable.ic_exclamation_point)
            // A null link is not stored at all, so the key is absent rather than holding null.
            if (updateLink != null) {
                args.putString(KEY_UPDATE_LINK, updateLink)
            }
            val fragment = RegistrationUpdateErrorDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
