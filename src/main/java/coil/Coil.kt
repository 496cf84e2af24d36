package coil

import android.content.Context

/**
 * Hands out the one shared [ImageLoader] of the application.
 */
object Coil {

    @Volatile
    private var imageLoader: ImageLoader? = null

    @JvmStatic
    fun imageLoader(context: Context): ImageLoader {
        return imageLoader ?: synchronized(this) {
            imageLoader ?: ImageLoader(context.applicationContext).also { imageLoader = it }
        }
    }
}
