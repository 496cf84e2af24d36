/*
 * Turns a WorkManager job's input data into a posted system notification. doWork reads the input
 * key-value map and gets the NotificationManager. On Android O and later it registers the "FCM"
 * channel. buildNotification then picks a NotificationBuilder.createNotification call based on
 * which of the "title", "body", "shared_link" and "image" keys are present. The job succeeds only
 * when a notification was built and notify did not throw; every other path returns failure.
 */
package com.app.data.service.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.p74.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notification.NotificationBuilder

class NotificationWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every doWork call.
        val name: CharSequence = context.resources.getString(R.string.notification_channel_push)
        val channel = NotificationChannel(
            "FCM",
            name,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
    }

    private fun buildNotification(messageMap: Map<String, String>): Notification? {
        return try {
            // Branch order matters because later conditions are subsets of earlier ones: a map
            // with all four keys takes the first branch, one with title, body and image takes the
            // third, and one lacking title or body returns null.
            when {
                messageMap.containsKey("title") && messageMap.containsKey("body") && messageMap.containsKey("image") && messageMap.containsKey(
                    "shared_link"
                ) -> createNotificationBuilder().createNotification(
                    messageMap.getValue("title"),
                    messageMap.getValue("body"),
                    messageMap.getValue("shared_link"),
                    messageMap.getValue("image")
                )

                messageMap.containsKey("title") && messageMap.containsKey("body") && messageMap.containsKey(
                    "shared_link"
                ) -> createNotificationBuilder().createNotification(
                    messageMap.getValue("title"),
                    messageMap.getValue("body"),
                    messageMap.getValue("shared_link")
                )

                // The named image argument skips the shared-link parameter, which the preceding
                // branch fills positionally.
                messageMap.containsKey("title") && messageMap.containsKey("body") && messageMap.containsKey(
                    "image"
                ) -> createNotificationBuilder().createNotification(
                    messageMap.getValue("title"),
                    messageMap.getValue("body"),
                    image = messageMap.getValue("image")
                )

                messageMap.containsKey("title") && messageMap.containsKey("body") -> createNotificationBuilder().createNotification(
                    messageMap.getValue("title"),
                    messageMap.getValue("body")
                )

                else -> null
            }
        } catch (e: Exception) {
            // Any exception from the builder becomes null, which doWork turns into
            // Result.failure() instead of crashing the worker.
            null
        }
    }

    private fun createNotificationBuilder() = NotificationBuilder(context)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        // keyValueMap holds Any values. The cast at the buildNotification call is unchecked, so a
        // non-String value under a used key fails inside buildNotification's try and yields null.
        val inputData = inputData.keyValueMap

        val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        // Without a NotificationManager the job fails before any channel or notification work.
        val notificationManager =
            systemService as? NotificationManager ?: return@withContext Result.failure()

        // Notification channels exist only from API 26, so older devices skip registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager)
        }

        buildNotification(inputData as Map<String, String>)?.let {
            return@withContext try {
                // The fixed id 101 means each new notification from this worker replaces the
                // previous one still shown.
                notificationManager.notify(101, it)
                Result.success()
            } catch (ignore: Exception) {
                Result.failure()
            }
        }

        // Reached only when buildNotification returned null: required keys were missing or
        // building threw.
        Result.failure()
    }

    companion object
}
