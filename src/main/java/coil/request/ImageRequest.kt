package coil.request

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.transform.Transformation

/**
 * What to load ([data]: a URL, a file...), where to show it ([target]) and how.
 */
class ImageRequest private constructor(
    val context: Context,
    val data: Any?,
    val target: ImageView?,
    @DrawableRes val placeholder: Int?,
    @DrawableRes val error: Int?,
    val transformations: List<Transformation>,
    val crossfadeMillis: Int,
    val width: Int,
    val height: Int
) {

    class Builder(private val context: Context) {
        private var data: Any? = null
        private var target: ImageView? = null
        private var placeholder: Int? = null
        private var error: Int? = null
        private var transformations: List<Transformation> = emptyList()
        private var crossfadeMillis = 0
        private var width = 0
        private var height = 0

        fun data(data: Any?) = apply { this.data = data }

        fun target(imageView: ImageView) = apply { this.target = imageView }

        fun placeholder(@DrawableRes drawableResId: Int) = apply { this.placeholder = drawableResId }

        fun error(@DrawableRes drawableResId: Int) = apply { this.error = drawableResId }

        fun transformations(vararg transformations: Transformation) =
            apply { this.transformations = transformations.toList() }

        fun transformation(transformation: Transformation) =
            apply { this.transformations = this.transformations + transformation }

        fun crossfade(enable: Boolean) = crossfade(if (enable) DEFAULT_CROSSFADE_MILLIS else 0)

        fun crossfade(durationMillis: Int) = apply { this.crossfadeMillis = durationMillis }

        fun size(size: Int) = size(size, size)

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun build() = ImageRequest(
            context, data, target, placeholder, error, transformations, crossfadeMillis, width, height
        )
    }

    companion object {
        private const val DEFAULT_CROSSFADE_MILLIS = 100
    }
}
