package coil.transform

/**
 * Crops the image to a circle centred in it.
 */
class CircleCropTransformation : Transformation {
    override val key: String = CircleCropTransformation::class.java.name
}
