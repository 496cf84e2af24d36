/*
 * Immutable holder for a single options string, with data-class equality and copy.
 */
package app.config

data class AppOptions(
    val options: String
)
