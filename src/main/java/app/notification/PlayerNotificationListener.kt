/*
 * Receives notification posted and cancelled events; both methods default to empty bodies, so
 * implementers override only what they need.
 */
package app.notification

import android.app.Notification

interface PlayerNotificationListener {
	fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {}

	fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {}
}
