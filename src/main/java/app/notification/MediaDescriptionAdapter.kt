package app.notification

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat

/**
 * Supplies the title, text, optional subtext and artwork a media notification shows for given
 * metadata; artwork may return null and arrive later through BitmapCallback.
 */
interface MediaDescriptionAdapter {
	fun getCurrentContentTitle(mediaMetadata: MediaMetadataCompat): CharSequence?

	fun getCurrentContentText(mediaMetadata: MediaMetadataCompat): CharSequence?

	fun getCurrentSubText(mediaMetadata: MediaMetadataCompat): CharSequence? {
		return null
	}

	fun getCurrentLargeIcon(
		mediaMetadata: MediaMetadataCompat,
		callback: BitmapCallback
	): Bitmap?

	interface BitmapCallback {
		fun onBitmapLoaded(bitmap: Bitmap)
	}
}
