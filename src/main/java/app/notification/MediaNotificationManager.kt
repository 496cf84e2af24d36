/*
 * Wraps a PlayerNotificationManager tied to a media session. It is configured once in init with a
 * fixed notification id, channel "music" and its name and description resources, and the given
 * listener. show, hide and stop each forward one call to that configured instance.
 */
package app.notification

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import com.p74.player.R

class MediaNotificationManager(
	context: Context,
	mediaSession: MediaSessionCompat,
	notificationListener: PlayerNotificationListener
) {

	private val notificationManager: PlayerNotificationManager

	init {
		val builder = PlayerNotificationManager.Builder(
			context,
			mediaSession,
			NOTIFICATION_ID,
			CHANNEL_ID
		)
			.setChannelNameResource(R.string.music_notification_channel_name)
			.setChannelDescriptionResource(R.string.music_notification_channel_description)
		val notificationManager = builder.setNotificationListener(notificationListener).build()
		notificationManager.apply {
			setSmallIconResource(R.drawable.ic_player_notification)
			// Previous and next are switched off while play/pause and stop are switched on.
			setUseNextAction(false)
			setUsePreviousAction(false)
			setUsePlayPauseAction(true)
			setUseStopAction(true)
		}
		this.notificationManager = notificationManager
	}

	fun stop() {
		notificationManager.stopNotification()
	}

	fun hide() {
		notificationManager.hideNotification()
	}

	companion object {
		private const val NOTIFICATION_ID = 42
		private const val CHANNEL_ID = "music"
	}

	/**
	 * Shows the notification for the session's current track and state, if there is one to show.
	 */
	fun show() {
		notificationManager.showNotification()
	}
}
