package com.app.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.AppLogger
import com.app.feed.model.MusicSetBean
import com.app.receivers.NotificationMessage
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the push messages of the messaging service. Each message's data (title, text,
 * pictureUrl, musicSetId) is handed, as the "com.app.PUSH_DATA_BUNDLE" bundle, to the push
 * receiver service that shows the notification.
 */
class DeviceMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogger.log(TAG, "Push message from ${remoteMessage.from}")
        startService(createPushIntent(this, remoteMessage))
    }

    override fun onNewToken(token: String) {
        AppLogger.log(TAG, "New push token: $token")
    }

    companion object {
        private const val TAG = "DeviceMessagingService"

        /**
         * The push receiver service; it is named by its class name, as the manifest declares it.
         */
        private const val PUSH_RECEIVER = "com.app.receivers.fcmreceiver.FMSBroadcastReceiver"

        /**
         * The intent that gives the push receiver the message and the music set it opens (null
         * when the message names none).
         */
        @JvmStatic
        fun createPushIntent(context: Context, remoteMessage: RemoteMessage): Intent {
            val musicSetBean = remoteMessage.data["musicSetId"]?.toLongOrNull()?.let { MusicSetBean(it) }
            val pushData = Bundle().apply {
                putParcelable("com.app.EXTRA_NOTIFICATION_OBJECT", NotificationMessage(remoteMessage))
                putParcelable("com.app.EXTRA_MUSIC_SET_BEAN_OBJECT", musicSetBean)
            }
            return Intent().setClassName(context, PUSH_RECEIVER)
                .putExtra("com.app.PUSH_DATA_BUNDLE", pushData)
        }

        /**
         * Asks the messaging service for this device's push token. The messaging app is set up
         * from the app's resources; without them there is no messaging app and no token.
         */
        @JvmStatic
        fun updateToken(context: Context) {
            FirebaseApp.initializeApp(context) ?: return
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                AppLogger.log(TAG, "Push token: $token")
            }
        }
    }
}
