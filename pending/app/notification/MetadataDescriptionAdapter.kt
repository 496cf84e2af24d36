package app.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat
import com.bumptech.glide.Glide
import target.LoadTarget
import transition.ResourceTransition

open class MetadataDescriptionAdapter(private val context: Context) :
	MediaDescriptionAdapter {

	override fun getCurrentContentTitle(mediaMetadata: MediaMetadataCompat): CharSequence? {
		return mediaMetadata.f().j()
	}

	override fun getCurrentContentText(mediaMetadata: MediaMetadataCompat): CharSequence? {
		return mediaMetadata.f().k()
	}

	// The artwork is delivered asynchronously through the callback
	override fun getCurrentLargeIcon(
		mediaMetadata: MediaMetadataCompat,
		callback: MediaDescriptionAdapter.BitmapCallback
	): Bitmap? {
		Glide.with(context)
			.i()
			.F0(mediaMetadata.f().f())
			.z0(ArtworkTarget(callback))
		// The load above only starts here, so null means no icon yet; ArtworkTarget hands the
		// bitmap to callback once it is ready.
		return null
	}

	private class ArtworkTarget(private val callback: MediaDescriptionAdapter.BitmapCallback) :
		LoadTarget<Bitmap>() {
		override fun onResourceReady(resource: Bitmap, transition: ResourceTransition<in Bitmap>?) {
			callback.onBitmapLoaded(resource)
		}

		/**
		 * Left empty: a cleared load sends nothing to the callback.
		 */
		override fun onLoadCleared(placeholder: Drawable?) {
		}
	}
}
