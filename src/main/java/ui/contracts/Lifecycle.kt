/*
 * Minimal lifecycle contract made of a start callback plus an isActive flag.
 */
package ui.contracts

interface Lifecycle {
    fun onStart()
    val isActive: Boolean
}
