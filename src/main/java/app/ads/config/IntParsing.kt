/*
 * Converts text to an Int, returning 0 for anything toInt() rejects, such as "12a" or an
 * out-of-range number.
 */
package app.ads.config

internal fun parseIntOrZero(value: String): Int =
    try {
        value.toInt()
    } catch (e: Exception) {
        0
    }
