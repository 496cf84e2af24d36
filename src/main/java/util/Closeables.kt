package util

import java.io.Closeable
import java.io.IOException

/**
 * Closes this, ignoring an IOException from close. Other exceptions still propagate.
 */
fun Closeable.closeQuietly() {
    try {
        close()
    } catch (ignored: IOException) {
    }
}
