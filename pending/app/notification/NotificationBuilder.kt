/*
 * Builds an Android notification from a title and body; tapping it opens MainActivity with a
 * shared link. createNotification picks the plain path or the image path based on imageUri. The
 * image path first fetches a bitmap with Picasso, then shows it as the expanded style. Both paths
 * use the launcher bitmap and the default notification sound, loaded once per instance, and the
 * same pending intent.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.app.activity.MainActivity
import com.p74.player.R
import com.squareup.picasso.Picasso
import java.io.IOException
import util.pendingIntentFlags

class NotificationBuilder(
	private val context: Context
) {
	/**
	 * Decoded once when the builder is created and reused for every notification it builds, rather
	 * than decoded per call.
	 */
	private val largeIcon =
		BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
	private val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

	@Throws(IOException::class)
	fun createNotification(
		title: String,
		body: String,
		sharedLink: String = "https://music.example/new/index.html",
		imageUri: String = ""
	): Notification {
		// For example, createNotification("Hi", "New track") keeps the default imageUri and takes
		// the plain path; any other value goes to the image path, where the declared IOException
		// applies.
		if (imageUri == "") {
			return buildNotification(title, body, sharedLink)
		} else {
			return buildNotificationWithImage(title, body, sharedLink, imageUri)
		}
	}

	private fun buildNotification(
		title: String,
		body: String,
		sharedLink: String,
	): Notification {
		val pendingIntent = createPendingIntent(sharedLink)
		val builder = NotificationCompat.m_2(context, "FCM")
			.I(R.drawable.headzayac)
			.z(largeIcon)
			.p(title)
			.M(title)
			.o(body)
			.h(true)
			.J(soundUri)
			// high priority
			.P(1)
			.n(pendingIntent)
		return builder.c()
	}

	// Loads the image synchronously and shows it as a big picture
	@Throws(IOException::class)
	private fun buildNotificationWithImage(
		title: String,
		body: String,
		sharedLink: String,
		imageUri: String
	): Notification {
		val bitmap: Bitmap = Picasso.get()
			.k(imageUri)
			.g()
		val pendingIntent = createPendingIntent(sharedLink)
		val builder = NotificationCompat.m_2(context, "FCM")
			.I(R.drawable.headzayac)
			.z(largeIcon)
			.p(title)
			.M(title)
			.o(body)
			.h(true)
			.J(soundUri)
			// high priority
			.P(1)
			.n(pendingIntent)
			.K(NotificationCompat.j_2().i(bitmap))
		return builder.c()
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means all notifications from this builder share one
	 * PendingIntent. Extras are not part of intent matching, so the latest sharedLink replaces an
	 * earlier one. FLAG_ONE_SHOT lets it be sent only once.
	 */
	private fun createPendingIntent(sharedLink: String): PendingIntent {
		with(Intent(context, MainActivity::class.java)) {
			// NEW_TASK allows starting the activity from a non-activity context. CLEAR_TASK drops
			// the existing task, so MainActivity opens fresh with these extras.
			addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
			setPackage(context.packageName)
			putExtra("com.app.EXTRA_START_ID", 105)
			putExtra("com.app.EXTRA_SHARED_LINK", sharedLink)
			return PendingIntent.getActivity(
				context,
				0,
				this,
				pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
			)
		}
	}
}
