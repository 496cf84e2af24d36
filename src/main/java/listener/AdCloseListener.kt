package listener

/**
 * Told when the user closes an ad of type [T].
 */
fun interface AdCloseListener<T> {
    fun onAdClosed(ad: T)
}
