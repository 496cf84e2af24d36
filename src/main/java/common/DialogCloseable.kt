package common

/**
 * A dialog that its own buttons can close.
 */
interface DialogCloseable {
    fun close()
}
