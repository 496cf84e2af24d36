package coil

import android.content.Context
import android.graphics.drawable.Drawable
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import coil.transform.CircleCropTransformation

/**
 * Loads the data of an [ImageRequest] into its target view; the work is done by Glide.
 */
class ImageLoader(private val context: Context) {

    fun enqueue(request: ImageRequest) {
        val target = request.target ?: return
        var builder = Glide.with(target.context).load(request.data)
        request.placeholder?.let { builder = builder.placeholder(it) }
        request.error?.let { builder = builder.error(it) }
        if (request.width > 0 && request.height > 0) {
            builder = builder.override(request.width, request.height)
        }
        if (request.transformations.any { it is CircleCropTransformation }) {
            builder = builder.transform(CircleCrop())
        }
        if (request.crossfadeMillis > 0) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade(request.crossfadeMillis))
        }
        builder.into(target)
    }
}
