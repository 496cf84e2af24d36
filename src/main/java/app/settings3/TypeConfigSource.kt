/*
 * A single-method interface, so a lambda can supply config strings by type.
 */
package app.settings3

fun interface TypeConfigSource {

    fun getConfigString(type: String): String
}
