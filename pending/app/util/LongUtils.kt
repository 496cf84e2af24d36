/*
 * Null and negative values give false; zero, or a zero remainderOf result, gives true.
 */
package app.util

import time.TimeUtils

fun Long?.isZeroOrUnset(): Boolean {
    if (this == null || this < 0) return false
    return this == 0L || TimeUtils.Companion.remainderOf(this) == 0L
}
