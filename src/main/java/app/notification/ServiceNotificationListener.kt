/*
 * Keeps the music service's foreground state in step with the player notification: an ongoing
 * notification starts foreground when the service is not already foreground, and any cancellation
 * stops it.
 */
package app.notification

import android.app.Notification
import com.app.data.MusicService

class ServiceNotificationListener(private val musicService: MusicService) :
	PlayerNotificationListener {

	override fun onNotificationPosted(
		notificationId: Int,
		notification: Notification,
		ongoing: Boolean
	) {
		super.onNotificationPosted(notificationId, notification, ongoing)
		if (ongoing && !musicService.isForeground) {
			musicService.startForegroundNotification(notificationId, notification)
		}
	}

	override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
		super.onNotificationCancelled(notificationId, dismissedByUser)
		// Called with true whether or not the user dismissed the notification.
		musicService.stopForegroundNotification(true)
	}
}
