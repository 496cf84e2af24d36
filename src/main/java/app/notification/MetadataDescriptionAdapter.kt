/*
 * Fills a media notification from the metadata's description: title, subtitle as the text, and
 * artwork loaded by Glide from the icon URI. The artwork does not come back from
 * getCurrentLargeIcon; the bitmap reaches the caller later through BitmapCallback.
 */
package app.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class MetadataDescriptionAdapter(private val context: Context) :
	MediaDescriptionAdapter {

	override fun getCurrentContentTitle(mediaMetadata: MediaMetadataCompat): CharSequence? {
		return mediaMetadata.description.title
	}

	override fun getCurrentContentText(mediaMetadata: MediaMetadataCompat): CharSequence? {
		return mediaMetadata.description.subtitle
	}

	// The artwork is delivered asynchronously through the callback
	override fun getCurrentLargeIcon(
		mediaMetadata: MediaMetadataCompat,
		callback: MediaDescriptionAdapter.BitmapCallback
	): Bitmap? {
		Glide.with(context)
			.asBitmap()
			.load(mediaMetadata.description.iconUri)
			.into(ArtworkTarget(callback))
		// The call above only starts the load, so there is no bitmap to return yet.
		return null
	}

	private class ArtworkTarget(private val callback: MediaDescriptionAdapter.BitmapCallback) :
		CustomTarget<Bitmap>() {
		override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
			callback.onBitmapLoaded(resource)
		}

		/**
		 * Nothing to release, since the bitmap is only handed to the callback; a failed load
		 * leaves the callback uncalled.
		 */
		override fun onLoadCleared(placeholder: Drawable?) {
		}
	}
}
