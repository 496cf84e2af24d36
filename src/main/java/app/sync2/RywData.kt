/*
 * Pairs a ryw token string with a delay that may be null.
 */
package app.sync2

data class RywData(
    val rywToken: String,
    val rywDelay: Long?,
)
