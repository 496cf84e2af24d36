package coil.transform

/**
 * A change applied to a loaded image before it is shown; [key] tells transformations apart.
 */
interface Transformation {
    val key: String
}
