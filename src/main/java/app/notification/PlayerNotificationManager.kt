package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.common.NetworkUtils
import com.p74.player.R
import androidx.media.app.NotificationCompat as MediaNotificationCompat

/**
 * The media notification of a media session: it follows the session's playback state and
 * metadata, shows the track texts and artwork from the description adapter, and its buttons send
 * the transport controls of the session. While the state is buffering, playing or paused the
 * notification is shown (ongoing only while buffering or playing); any other state removes it.
 */
class PlayerNotificationManager private constructor(
	context: Context,
	mediaSession: MediaSessionCompat,
	private val notificationId: Int,
	private val channelId: String,
	private val mediaDescriptionAdapter: MediaDescriptionAdapter,
	private val notificationListener: PlayerNotificationListener?
) {

	private val context: Context = context.applicationContext
	private val controller: MediaControllerCompat = mediaSession.controller
	private val notificationManager = NotificationManagerCompat.from(this.context)
	private val mainHandler = Handler(Looper.getMainLooper())

	@DrawableRes
	private var smallIconResource: Int = R.drawable.ic_player_notification
	private var useNextAction = true
	private var usePreviousAction = true
	private var usePlayPauseAction = true
	private var useStopAction = false

	private var isNotificationShown = false
	private var isStopped = false
	private var isReceiverRegistered = false

	private var artwork: Bitmap? = null
	private var artworkMediaId: String? = null

	private val controllerCallback = object : MediaControllerCompat.Callback() {
		override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
			invalidate()
		}

		override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
			invalidate()
		}

		override fun onSessionDestroyed() {
			stopNotification()
		}
	}

	private val actionReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val transportControls = controller.transportControls
			when (intent.action) {
				ACTION_PLAY -> transportControls.play()
				ACTION_PAUSE -> transportControls.pause()
				ACTION_NEXT -> transportControls.skipToNext()
				ACTION_PREVIOUS -> transportControls.skipToPrevious()
				ACTION_STOP -> transportControls.stop()
			}
		}
	}

	init {
		controller.registerCallback(controllerCallback, mainHandler)
		invalidate()
	}

	fun setSmallIconResource(@DrawableRes smallIconResource: Int) {
		if (this.smallIconResource != smallIconResource) {
			this.smallIconResource = smallIconResource
			invalidate()
		}
	}

	fun setUseNextAction(useNextAction: Boolean) {
		if (this.useNextAction != useNextAction) {
			this.useNextAction = useNextAction
			invalidate()
		}
	}

	fun setUsePreviousAction(usePreviousAction: Boolean) {
		if (this.usePreviousAction != usePreviousAction) {
			this.usePreviousAction = usePreviousAction
			invalidate()
		}
	}

	fun setUsePlayPauseAction(usePlayPauseAction: Boolean) {
		if (this.usePlayPauseAction != usePlayPauseAction) {
			this.usePlayPauseAction = usePlayPauseAction
			invalidate()
		}
	}

	fun setUseStopAction(useStopAction: Boolean) {
		if (this.useStopAction != useStopAction) {
			this.useStopAction = useStopAction
			invalidate()
		}
	}

	/**
	 * Removes the notification and stops following the session; nothing is shown afterwards.
	 */
	fun stopNotification() {
		if (isStopped) return
		isStopped = true
		controller.unregisterCallback(controllerCallback)
		cancelNotification()
	}

	/**
	 * Removes the notification; the next change of the session's state or metadata shows it
	 * again.
	 */
	fun hideNotification() {
		cancelNotification()
	}

	private fun invalidate() {
		if (isStopped) return
		val state = controller.playbackState?.state ?: PlaybackStateCompat.STATE_NONE
		val metadata = controller.metadata
		val visible = state == PlaybackStateCompat.STATE_BUFFERING ||
				state == PlaybackStateCompat.STATE_PLAYING ||
				state == PlaybackStateCompat.STATE_PAUSED
		if (!visible || metadata == null) {
			cancelNotification()
			return
		}
		val ongoing = state != PlaybackStateCompat.STATE_PAUSED
		val notification = buildNotification(metadata, state)
		registerReceiver()
		notificationManager.notify(notificationId, notification)
		isNotificationShown = true
		notificationListener?.onNotificationPosted(notificationId, notification, ongoing)
	}

	private fun buildNotification(metadata: MediaMetadataCompat, state: Int): Notification {
		val isPlaying = state != PlaybackStateCompat.STATE_PAUSED
		val builder = NotificationCompat.Builder(context, channelId)
			.setSmallIcon(smallIconResource)
			.setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(metadata))
			.setContentText(mediaDescriptionAdapter.getCurrentContentText(metadata))
			.setSubText(mediaDescriptionAdapter.getCurrentSubText(metadata))
			.setContentIntent(controller.sessionActivity)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			.setOngoing(isPlaying)
			.setShowWhen(false)
			.setOnlyAlertOnce(true)

		val compactActions = mutableListOf<Int>()
		var actionCount = 0
		if (usePreviousAction) {
			builder.addAction(android.R.drawable.ic_media_previous,
				context.getString(R.string.notification_action_previous), actionIntent(ACTION_PREVIOUS))
			actionCount++
		}
		if (usePlayPauseAction) {
			if (isPlaying) {
				builder.addAction(android.R.drawable.ic_media_pause,
					context.getString(R.string.notification_action_pause), actionIntent(ACTION_PAUSE))
			} else {
				builder.addAction(android.R.drawable.ic_media_play,
					context.getString(R.string.notification_action_play), actionIntent(ACTION_PLAY))
			}
			compactActions.add(actionCount)
			actionCount++
		}
		if (useNextAction) {
			builder.addAction(android.R.drawable.ic_media_next,
				context.getString(R.string.notification_action_next), actionIntent(ACTION_NEXT))
			actionCount++
		}
		if (useStopAction) {
			builder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
				context.getString(R.string.notification_action_stop), actionIntent(ACTION_STOP))
			compactActions.add(actionCount)
		}

		val style = MediaNotificationCompat.MediaStyle()
			.setMediaSession(controller.sessionToken)
			.setShowActionsInCompactView(*compactActions.toIntArray())
		if (useStopAction) {
			style.setShowCancelButton(true).setCancelButtonIntent(actionIntent(ACTION_STOP))
			builder.setDeleteIntent(actionIntent(ACTION_STOP))
		}
		builder.setStyle(style)

		val mediaId = metadata.description.mediaId
		if (mediaId != artworkMediaId) {
			artwork = null
			artworkMediaId = mediaId
			val ready = mediaDescriptionAdapter.getCurrentLargeIcon(metadata, object : MediaDescriptionAdapter.BitmapCallback {
				override fun onBitmapLoaded(bitmap: Bitmap) {
					mainHandler.post {
						// Only the artwork of the track that is still shown is used.
						if (artworkMediaId == mediaId) {
							artwork = bitmap
							invalidate()
						}
					}
				}
			})
			if (ready != null) artwork = ready
		}
		builder.setLargeIcon(artwork)
		return builder.build()
	}

	private fun actionIntent(action: String): PendingIntent {
		val intent = Intent(action).setPackage(context.packageName)
		return PendingIntent.getBroadcast(context, notificationId, intent, NetworkUtils.pendingIntentFlags())
	}

	private fun registerReceiver() {
		if (isReceiverRegistered) return
		val filter = IntentFilter().apply {
			addAction(ACTION_PLAY)
			addAction(ACTION_PAUSE)
			addAction(ACTION_NEXT)
			addAction(ACTION_PREVIOUS)
			addAction(ACTION_STOP)
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
		} else {
			context.registerReceiver(actionReceiver, filter)
		}
		isReceiverRegistered = true
	}

	private fun cancelNotification() {
		if (isReceiverRegistered) {
			context.unregisterReceiver(actionReceiver)
			isReceiverRegistered = false
		}
		if (isNotificationShown) {
			notificationManager.cancel(notificationId)
			isNotificationShown = false
			notificationListener?.onNotificationCancelled(notificationId, false)
		}
	}

	class Builder(
		private val context: Context,
		private val mediaSession: MediaSessionCompat,
		private val notificationId: Int,
		private val channelId: String
	) {
		@StringRes
		private var channelNameResource: Int = 0

		@StringRes
		private var channelDescriptionResource: Int = 0
		private var notificationListener: PlayerNotificationListener? = null

		fun setChannelNameResource(@StringRes channelNameResource: Int): Builder {
			this.channelNameResource = channelNameResource
			return this
		}

		fun setChannelDescriptionResource(@StringRes channelDescriptionResource: Int): Builder {
			this.channelDescriptionResource = channelDescriptionResource
			return this
		}

		fun setNotificationListener(notificationListener: PlayerNotificationListener): Builder {
			this.notificationListener = notificationListener
			return this
		}

		/**
		 * Creates the notification channel when a channel name is set; the track texts and the
		 * artwork come from the session metadata.
		 */
		fun build(): PlayerNotificationManager {
			if (channelNameResource != 0) {
				val channel = NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
					.setName(context.getString(channelNameResource))
					.apply {
						if (channelDescriptionResource != 0) {
							setDescription(context.getString(channelDescriptionResource))
						}
					}
					.build()
				NotificationManagerCompat.from(context).createNotificationChannel(channel)
			}
			return PlayerNotificationManager(
				context,
				mediaSession,
				notificationId,
				channelId,
				MetadataDescriptionAdapter(context),
				notificationListener
			)
		}
	}

	private companion object {
		const val ACTION_PLAY = "app.notification.action.PLAY"
		const val ACTION_PAUSE = "app.notification.action.PAUSE"
		const val ACTION_NEXT = "app.notification.action.NEXT"
		const val ACTION_PREVIOUS = "app.notification.action.PREVIOUS"
		const val ACTION_STOP = "app.notification.action.STOP"
	}

	/**
	 * Shows the notification for the session's current state and metadata again, for example after
	 * hideNotification; nothing is shown after stopNotification, or while the state is not
	 * buffering, playing or paused.
	 */
	fun showNotification() {
		invalidate()
	}
}
