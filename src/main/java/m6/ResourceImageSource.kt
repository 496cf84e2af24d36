package m6

import android.content.res.Resources
import kotlin.random.Random

/**
 * Picks one drawable at random from the array resource [arrayResId], so items without a picture
 * do not all look the same; [defaultResId] is used when the array holds none.
 */
class ResourceImageSource(
    resources: Resources,
    arrayResId: Int,
    private val defaultResId: Int
) : DefaultImageSource {

    override val resId: Int

    init {
        val images = resources.obtainTypedArray(arrayResId)
        resId = if (images.length() > 0) {
            images.getResourceId(Random.nextInt(images.length()), defaultResId)
        } else {
            defaultResId
        }
        images.recycle()
    }
}
