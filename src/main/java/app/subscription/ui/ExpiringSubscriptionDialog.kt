/*
 * Shows the expiring-subscription layout as a dialog. The close button only dismisses it, while
 * the understand button first stores the current time, which ExpiringSubscriptionDialogProvider
 * reads to hold the dialog back for 12 hours.
 */
package app.subscription.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import app.core.AppPreferences
import com.p74.player.R

class ExpiringSubscriptionDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.expiring_offline_subscription_dialog)

        findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.buttonUnderstand).setOnClickListener { v ->
            AppPreferences.setDialogSubscriptionExpirationShowTime(v.context, System.currentTimeMillis())
            dismiss()
        }

        super.onCreate(savedInstanceState)
    }

}
