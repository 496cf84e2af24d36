/*
 * Asks the user to confirm removing their account. The header and description texts depend on
 * whether a purchase exists. The caller supplies the confirm listener through the constructor.
 * setIsPurchase has to be called before the dialog is created, because onCreateDialog reads the
 * flag only once. The close icon and the cancel button just dismiss through close().
 */
package com.app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

class RemoveAccountDialog(private val onRemoveAccountClick : View.OnClickListener? = null) : CloseableDialogFragment() {
    /**
     * The default of false selects the without-purchase texts.
     */
    private var isPurchase = false

    companion object {
        const val TAG = "RemoveAccountDialog"
    }

    fun setIsPurchase(isPurchase: Boolean) {
        this.isPurchase = isPurchase
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.remove_account_dialog, null)

        view.findViewById<View>(R.id.remove_account_button_close).setOnClickListener {
            close()
        }

        view.findViewById<View>(R.id.remove_account_cancel_button).setOnClickListener {
            close()
        }

        // The listener is attached as given, so confirming does not dismiss the dialog. With a
        // null listener, the button does nothing.
        view.findViewById<View>(R.id.remove_account_confirm_button).setOnClickListener(this.onRemoveAccountClick)

        view.findViewById<TextView>(R.id.remove_account_header).text = if(isPurchase) requireContext().getText(R.string.remove_account_with_purchase_header)
        else requireContext().getText(R.string.remove_account_without_purchase_header)

        view.findViewById<TextView>(R.id.remove_account_describe_text).text = if(isPurchase) requireContext().getText(R.string.remove_account_with_purchase_describe)
        else requireContext().getText(R.string.remove_account_without_purchase_describe)

        return AlertDialog.Builder(requireActivity())
                .setView(view)
                .create()
    }

}
