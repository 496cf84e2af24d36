package com.app.services

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.NetworkUtils

/**
 * Receives the broadcasts of the widget buttons and hands their action string to [onAction].
 * The buttons' intents are bound to this app's package, so a receiver registered as not
 * exported still gets them.
 */
abstract class WidgetButtonHandler : BroadcastReceiver() {

    abstract fun onAction(context: Context?, playbackAction: String)

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        onAction(context, action)
    }

    companion object {
        /**
         * The broadcast that a widget button sends; one PendingIntent per action string.
         */
        fun getPendingIntent(context: Context, action: String): PendingIntent {
            val intent = Intent(action).setPackage(context.packageName)
            return PendingIntent.getBroadcast(context, 0, intent, NetworkUtils.pendingIntentFlags())
        }
    }
}
